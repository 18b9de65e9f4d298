package de.dalrivex.platform.ui.viewer.table;

import java.util.Comparator;

/**
 * Interface which guarantees that a comparator is always able to
 * provide an ID to compare with the column
 * 
 */
public interface IComparatorId extends Comparator<Object> {

	/**
	 * must always return an ID of the corresponding column
	 * 
	 * @return the ID of the column
	 */
	String getId();

}
