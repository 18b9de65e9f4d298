package de.dalrivex.platform.ui.viewer.tree;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

/**
 * Base column for a tree viewer. Defines a StyledCellProvider to define
 * Styles.
 * 
 */
public abstract class AbstractTreeViewerColumn {

	// define stylers
	/** Style for strike through */
	protected static final Styler STRIKE_THROUGH_STYLER = createStrikeThroughStyler();
	/** Style for dashed borders */
	protected static final Styler DASHED_BORDER_STYLER = createDashedBorderStyler();

	/**
	 * Whether or not this column is moveable.
	 */
	private boolean moveable = false;
	/**
	 * Width of this column.
	 */
	private int width;
	/**
	 * Title of this column
	 */
	private String columnTitle;

	/**
	 * Creates a new Column with width, title and moveable
	 * 
	 * @param width
	 *            with of column
	 * @param columnTitle
	 *            title of column
	 * @param moveable
	 *            indicates wether the column is moveable by the user
	 */
	public AbstractTreeViewerColumn(int width, String columnTitle, boolean moveable) {
		super();
		this.width = width;
		this.columnTitle = columnTitle;
		this.moveable = moveable;
	}

	/**
	 * @return Returns <code>true</code> when this column is moveable, otherwise
	 *         <code>false</code>
	 */
	protected boolean isMoveable() {
		return moveable;
	}

	/**
	 * @return Returns the width of this column in pixel
	 */
	protected int getWidth() {
		return width;
	}

	/**
	 * @return Returns the column title
	 */
	protected String getColumnTitle() {
		return columnTitle;
	}

	/**
	 * Creates a Styler to mark any item as Strike through
	 * 
	 * @return Styler for strike through.
	 */
	private static Styler createStrikeThroughStyler() {
		// The styler keeps no state, so the one static instance is shared by every column.
		return new StrikeThroughStyler();
	}

	/**
	 * Inner Class to accomplish the strike through style.
	 * 
	 */
	private static class StrikeThroughStyler extends Styler {
		public StrikeThroughStyler() {
		}

		@Override
		public void applyStyles(TextStyle textStyle) {
			textStyle.strikeout = true;
		}
	}

	/**
	 * Creates a Dashed Border Styler
	 * 
	 * @return The dashed border styler
	 */
	private static Styler createDashedBorderStyler() {
		return new DashedBorderStyler();
	}

	/**
	 * Inner Class to accomplish the Dashed Border Style.
	 * 
	 */
	private static class DashedBorderStyler extends Styler {
		
		public DashedBorderStyler() {
		}
		
		@Override
		public void applyStyles(TextStyle textStyle) {
			// Only the border style is set here; the other TextStyle fields keep their values.
			textStyle.borderStyle = SWT.BORDER_DASH;
		}
	}

	/**
	 * StyledCellProvider Class
	 * 
	 */
	public class StyledCellProvider extends ColumnLabelProvider implements IStyledLabelProvider {

		@Override
		public StyledString getStyledText(Object element) {
			// Returns no styled text unless overridden; init always supplies an override.
			return null;
		}

	}

	/**
	 * Returns the styled text for the provided element
	 * 
	 * @param element
	 *            element to check
	 * @return the styled text
	 */
	protected abstract StyledString getText(Object element);

	/**
	 * Returns the image for the provided element
	 * 
	 * @param element
	 *            element to check
	 * @return the image
	 */
	protected abstract Image getImage(Object element);
	
	/**
	 * Returns the background of the provided element
	 * 
	 * @param element
	 *            element to check
	 * @return the background
	 */
	protected abstract Color getBackground(Object element);

	/**
	 * Creates this column in the given viewer
	 * 
	 * @param viewer
	 *            viewer to add the column to
	 * 
	 * @return the initialized TreeViewerColumn
	 */
	public TreeViewerColumn init(TreeViewer viewer) {

		// Every call creates and adds a new column to the viewer, so calling init twice on one
		// instance gives two columns.
		TreeViewerColumn viewerColumn = new TreeViewerColumn(viewer, SWT.NONE);
		viewerColumn.getColumn().setWidth(getWidth());
		viewerColumn.getColumn().setMoveable(this.isMoveable());
		viewerColumn.getColumn().setText(this.getColumnTitle());
		// The header shows only the title; per-row images come from getImage.
		viewerColumn.getColumn().setImage(null);

		// Each callback is forwarded to this column's abstract methods, so subclasses supply text,
		// image and background without handling JFace label providers themselves.
		viewerColumn.setLabelProvider(new DelegatingStyledCellLabelProvider(new StyledCellProvider() {
			@Override
			public StyledString getStyledText(Object object) {
				// Unqualified, getText would resolve to ColumnLabelProvider's String getText
				// rather than this column's StyledString getText.
				return AbstractTreeViewerColumn.this.getText(object);
			}

			@Override
			public Image getImage(Object object) {
				// The qualified call is required: an unqualified getImage(object) would call this
				// override itself and recurse without end.
				return AbstractTreeViewerColumn.this.getImage(object);
			}

			@Override
			public Color getBackground(Object object) {
				return AbstractTreeViewerColumn.this.getBackground(object);
			}
		}));
		return viewerColumn;
	}

}
