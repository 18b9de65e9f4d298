/*
 * Orders viewer rows with a comparator chosen by column ID from a map. setColumn picks the column
 * and direction. compare looks up the comparator and negates its result for the descending
 * direction. Until a column is set, compare returns 0 and treats all rows as equal.
 */
package de.dalrivex.platform.ui.viewer.table;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class TableSorter extends ViewerComparator {
	private String columnName;
	private final static int DESCENDING = 0;
	/**
	 * Comparators keyed by column ID; adding an existing ID replaces its comparator.
	 */
	private Map<String, Comparator<Object>> comparables;
	private int direction = DESCENDING;

	public TableSorter() {
		this.comparables = new HashMap<String, Comparator<Object>>();
		this.direction = DESCENDING;
	}

	public TableSorter(IComparatorId initialComparator) {
		this();
		// The initial comparator's ID becomes the active column, so sorting works before any
		// setColumn call.
		this.columnName = initialComparator.getId();
		addComparable(initialComparator.getId(), initialComparator);
	}

	public void addComparable(String id, Comparator<Object> comparable) {
		this.comparables.put(id, comparable);
	}

	public void setColumn(String colName) {
		// A repeated column flips direction from 0 to 1 and back to 0; a different column resets
		// it to 0.
		if (colName.equals(this.columnName)) {
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; do a descending sort
			this.columnName = colName;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (this.columnName == null) {
			return 0;
		}
		Comparator<Object> c = comparables.get(columnName);
		int rc = c.compare(e1, e2);
		// Direction 0 negates the result: if the comparator puts 1 before 2 (rc < 0), rc becomes
		// positive and 2 comes first.
		if (direction == DESCENDING) {
			rc = -rc;
		}
		return rc;
	}

}
