/*
 * Tests AbstractViewerColumn with TableSorter in a TableViewer, and AbstractTreeViewerColumn in a
 * TreeViewer, each on a fresh shell. FruitColumn shows either a fruit's name or its length, and it
 * compares by the text it shows. The tests check each cell's text, image and background, the row
 * order after header clicks, the table's sort column and direction, and a sorter that is given its
 * comparator up front.
 */
package de.dalrivex.platform.ui.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

import de.dalrivex.platform.ui.viewer.table.AbstractViewerColumn;
import de.dalrivex.platform.ui.viewer.table.IComparatorId;
import de.dalrivex.platform.ui.viewer.table.TableSorter;
import de.dalrivex.platform.ui.viewer.tree.AbstractTreeViewerColumn;

public class ViewerColumnTest {

	/**
	 * Input order is fig, pear, banana; it differs from both sorted orders, so each sort visibly
	 * moves rows.
	 */
	private static final Object[] FRUITS = { "fig", "pear", "banana" };

	private Shell shell = new Shell(Display.getDefault());
	/**
	 * System colors belong to the display and are not disposed; only icon is.
	 */
	private Color yellow = shell.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	/**
	 * The width of 7 lets a test recognize this icon in a cell even when the cell holds a
	 * different Image.
	 */
	private Image icon = new Image(shell.getDisplay(), new ImageData(7, 7, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)));

	@After
	public void disposeShell() {
		shell.dispose();
		icon.dispose();
	}

	@Test
	public void tableColumnsShowTheirCellsAndSortOnHeaderClicks() {
		TableViewer viewer = new TableViewer(shell);
		TableSorter sorter = new TableSorter();
		viewer.setComparator(sorter);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		new FruitColumn("name", false).init(viewer, sorter);
		new FruitColumn("length", true).init(viewer, sorter);
		viewer.setInput(FRUITS);

		// with no column set, the sorter keeps the input's order
		assertRows(viewer, "fig", "pear", "banana");
		TableItem item = viewer.getTable().getItem(0);
		// Column 1 shows the length of "fig", i.e. "3".
		assertEquals("3", item.getText(1));
		assertEquals(yellow, item.getBackground(0));
		// The cell image comes from a descriptor built from icon, so it is checked by width rather
		// than identity.
		assertEquals(7, item.getImage(0).getBounds().width);

		TableColumn name = viewer.getTable().getColumn(0);
		// The first click sorts descending by name: pear, fig, banana.
		name.notifyListeners(SWT.Selection, null);
		assertRows(viewer, "pear", "fig", "banana");
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());
		// A second click on the same column flips to ascending.
		name.notifyListeners(SWT.Selection, null);
		assertRows(viewer, "banana", "fig", "pear");
		assertEquals(SWT.UP, viewer.getTable().getSortDirection());

		// A click on another column starts again at descending: the lengths "6", "4" and "3" give
		// banana, pear, fig.
		viewer.getTable().getColumn(1).notifyListeners(SWT.Selection, null);
		assertRows(viewer, "banana", "pear", "fig");
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());
		assertEquals(viewer.getTable().getColumn(1), viewer.getTable().getSortColumn());
	}

	@Test
	public void sorterBuiltWithAComparatorSortsByItAtOnce() {
		TableViewer viewer = new TableViewer(shell);
		// No header is clicked; the sorter built with a comparator already sorts descending, as
		// after a first click.
		viewer.setComparator(new TableSorter(new FruitColumn("name", false)));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(FRUITS);
		assertRows(viewer, "pear", "fig", "banana");
	}

	@Test
	public void treeColumnShowsItsCells() {
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return new Object[] { "fruits" };
			}

			public Object[] getChildren(Object parent) {
				// Identity comparison works because equal string literals are interned to the same
				// object.
				return parent == "fruits" ? FRUITS : new Object[0];
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return element == "fruits";
			}
		});
		new AbstractTreeViewerColumn(80, "name", false) {
			protected StyledString getText(Object element) {
				return new StyledString(element.toString().toUpperCase());
			}

			protected Image getImage(Object element) {
				return icon;
			}

			protected Color getBackground(Object element) {
				return yellow;
			}
		}.init(viewer);
		// The input is ignored, since getElements always returns the single root.
		viewer.setInput("");
		viewer.expandAll();

		TreeItem root = viewer.getTree().getItem(0);
		assertEquals("FRUITS", root.getText(0));
		// No sorter is set, so the children keep the order of FRUITS and index 1 is pear.
		assertEquals("PEAR", root.getItem(1).getText(0));
		assertEquals(icon, root.getItem(1).getImage(0));
		assertEquals(yellow, root.getItem(1).getBackground(0));
	}

	/**
	 * Compares each row's first-column text, in row order, against the expected names.
	 */
	private static void assertRows(TableViewer viewer, String... rows) {
		Item[] items = viewer.getTable().getItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = items[i].getText();
		}
		assertArrayEquals(rows, texts);
	}

	/** Shows a fruit's name, or its length, and sorts by what it shows. */
	private class FruitColumn extends AbstractViewerColumn implements IComparatorId {

		/**
		 * When true, the column shows and compares the name's length instead of the name.
		 */
		private final boolean length;

		FruitColumn(String title, boolean length) {
			super(80, title, false);
			this.length = length;
		}

		private String show(Object element) {
			// E.g. "banana" shows "6" in the length column and "banana" in the name column.
			return length ? String.valueOf(element.toString().length()) : element.toString();
		}

		protected StyledString getText(Object element) {
			return new StyledString(show(element));
		}

		protected ImageDescriptor getImageDescriptor(Object element) {
			return ImageDescriptor.createFromImage(icon);
		}

		protected Color getBackground(Object element) {
			return yellow;
		}

		protected IComparatorId getComparator() {
			return this;
		}

		public String getId() {
			return getColumnTitle();
		}

		public int compare(Object o1, Object o2) {
			// Compares the shown text as strings, so the length column orders the lengths as text.
			return show(o1).compareTo(show(o2));
		}
	}

}
