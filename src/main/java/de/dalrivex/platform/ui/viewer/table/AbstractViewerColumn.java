/*
 * Defines one column of a JFace table: subclasses supply each row's styled text, image, background
 * and comparator, and the header settings come from the constructor. init creates the column on
 * the viewer and applies those header settings. It then installs a styled label provider that
 * forwards each cell request to the subclass methods, and registers the comparator with the shared
 * TableSorter. Clicking the header makes this column the sort column and flips or resets the
 * direction before refreshing the viewer.
 */
package de.dalrivex.platform.ui.viewer.table;

import java.util.Comparator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

public abstract class AbstractViewerColumn {

	private boolean moveable = false;

	private int width;

	private String columnTitle;

	private String columnToolTipText;

	/**
	 * @param width initial width of the column in pixel
	 * @param columnTitle the title displayed in the column header
	 * @param moveable <code>true</code> if the column shall be moveable
	 */
	public AbstractViewerColumn(int width, String columnTitle, boolean moveable) {
		// Delegates with an empty header tool tip.
		this(width, columnTitle, "", moveable);
	}

	/**
	 * @param width initial width of the column in pixel
	 * @param columnTitle the title displayed in the column header
	 * @param columnToolTipText the tool tip displayed for the column header
	 * @param moveable <code>true</code> if the column shall be moveable
	 */
	public AbstractViewerColumn(int width, String columnTitle, String columnToolTipText, boolean moveable) {
		this.width = width;
		this.columnTitle = columnTitle;
		this.columnToolTipText = columnToolTipText;
		this.moveable = moveable;
	}

	/**
	 * @return the moveable
	 */
	protected boolean isMoveable() {
		return moveable;
	}

	/**
	 * @return the width
	 */
	protected int getWidth() {
		return width;
	}

	/**
	 * @return the columnTitle
	 */
	protected String getColumnTitle() {
		return columnTitle;
	}

	/**
	 * 
	 * @return the columnToolTipText
	 */
	protected String getColumnToolTipText() {
		return columnToolTipText;
	}

	/**
	 * Shared, stateless stylers that subclasses can pass to StyledString when building cell text;
	 * this one sets strikeout on the text style.
	 */
	protected static final Styler STRIKE_THROUGH_STYLER = createStrikeThroughStyler();

	private static Styler createStrikeThroughStyler() {
		return new StrikeThroughStyler();
	}

	private static class StrikeThroughStyler extends Styler {
		public StrikeThroughStyler() {
		}

		public void applyStyles(TextStyle textStyle) {
			textStyle.strikeout = true;
		}
	}

	/**
	 * Marks the text with a dashed SWT border style.
	 */
	protected static final Styler DASHED_BORDER_STYLER = createDashedBorderStyler();

	private static Styler createDashedBorderStyler() {
		return new DashedBorderStyler();
	}

	/**
	 * Becomes the cell text through the label provider's getStyledText.
	 */
	protected abstract StyledString getText(Object element);

	/**
	 * A non-null descriptor takes precedence over getImage for the cell image.
	 */
	protected abstract ImageDescriptor getImageDescriptor(Object element);

	private static class DashedBorderStyler extends Styler {
		public DashedBorderStyler() {
		}

		public void applyStyles(TextStyle textStyle) {
			textStyle.borderStyle = SWT.BORDER_DASH;
		}
	}

	/**
	 * The base version returns null; init replaces it with an anonymous subclass that forwards to
	 * the column.
	 */
	public class StyledCellProvider extends ColumnLabelProvider implements IStyledLabelProvider {

		public StyledString getStyledText(Object element) {
			return null;
		}
	}

	/**
	 * Fallback used only when getImageDescriptor returns null.
	 */
	protected Image getImage(Object element) {
		return null;
	}

	protected abstract Color getBackground(Object element);

	/**
	 * Its id is both the sorter key and the value returned by getColumnId.
	 */
	protected abstract IComparatorId getComparator();

	public TableViewerColumn init(final TableViewer viewer, final TableSorter sorter) {

		final TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(getWidth());
		column.getColumn().setMoveable(isMoveable());
		column.getColumn().setText(getColumnTitle());
		column.getColumn().setToolTipText(getColumnToolTipText());
		// Clears any header image, so the header shows only the title.
		column.getColumn().setImage(null);
		column.setLabelProvider(new DelegatingStyledCellLabelProvider(new StyledCellProvider() {
			private ResourceManager resourceManager;

			{
				// A local manager over JFace's global resources keeps track of the images this
				// provider creates, so they can be released together.
				resourceManager = new LocalResourceManager(JFaceResources.getResources());
			}

			public StyledString getStyledText(Object element) {
				return AbstractViewerColumn.this.getText(element);
			};

			// Returns no image for a null element without asking the subclass.
			public Image getImage(Object element) {
				if (element == null) {
					return null;
				}
				// images from descriptors are owned by the resource manager and freed on dispose
				ImageDescriptor id = AbstractViewerColumn.this.getImageDescriptor(element);
				if (id != null) {
					return resourceManager.create(id);
				}
				return AbstractViewerColumn.this.getImage(element);
			};

			public Color getBackground(Object element) {
				return AbstractViewerColumn.this.getBackground(element);
			};

			public void dispose() {

				// Disposing the manager releases every image created from descriptors for this
				// column, before the base provider is disposed.
				resourceManager.dispose();
				super.dispose();
			}

		}));

		// Sorting is wired only after the label provider is in place, so the returned column is
		// fully configured.
		addSorter(viewer, sorter, column);

		return column;
	}

	protected void addSorter(final TableViewer viewer, final TableSorter sorter, final TableViewerColumn column) {

		final IComparatorId ci = getComparator();
		// The comparator is stored under its id, which the click listener later passes to
		// setColumn.
		sorter.addComparable(ci.getId(), ci);

		column.getColumn().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.setColumn(ci.getId());
				// toggle direction on the same column, start descending on a new one
				int dir = viewer.getTable().getSortDirection();
				// Example: the first click on this column gives DOWN, the second gives UP, and the
				// third gives DOWN again. Clicking another column and then returning restarts at
				// DOWN.
				if (viewer.getTable().getSortColumn() == column.getColumn()) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					dir = SWT.DOWN;
				}
				// Sort column and direction are set before refresh, so the redrawn table shows the
				// new sort state.
				viewer.getTable().setSortDirection(dir);
				viewer.getTable().setSortColumn(column.getColumn());
				viewer.refresh();
			}
		});
	}

	/**
	 * Reports the empty string as its id and 0 for any pair of elements.
	 */
	public class DefaultComparator implements Comparator<Object>, IComparatorId {

		public String getId() {
			return "";
		}

		public int compare(Object o1, Object o2) {
			// dummy only
			return 0;
		}

	}

	/**
	 * Calls getComparator again, so this matches the sorter key only if getComparator returns the
	 * same id each time.
	 */
	public String getColumnId() {
		return getComparator().getId();
	}

}
