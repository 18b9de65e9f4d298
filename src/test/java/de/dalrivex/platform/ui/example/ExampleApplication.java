/*
 * Starts an OSGi framework, installs the bundle in src/test/bundle and registers its logo in
 * JFace's shared image registry, then builds one shell around a vertical tab folder. The folder
 * has three tabs: a sortable task table, a package tree and a button that reports the active
 * workbench window. Each tab's control is created inside the folder's items composite and then
 * linked to a tab by a VerticalTabItem. The bundle must be installed before the logo is
 * registered, and the logo must be registered before the shell icon and the columns look it up.
 * When the shell closes, the event loop ends, the display is disposed and the framework is
 * stopped.
 */
package de.dalrivex.platform.ui.example;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import de.dalrivex.platform.ui.image.ImageUtils;
import de.dalrivex.platform.ui.tab.VerticalTabFolder;
import de.dalrivex.platform.ui.tab.VerticalTabItem;
import de.dalrivex.platform.ui.utils.ShellHelper;
import de.dalrivex.platform.ui.utils.WorkbenchHelper;
import de.dalrivex.platform.ui.viewer.table.AbstractViewerColumn;
import de.dalrivex.platform.ui.viewer.table.IComparatorId;
import de.dalrivex.platform.ui.viewer.table.TableSorter;
import de.dalrivex.platform.ui.viewer.tree.AbstractTreeViewerColumn;

/**
 * One shell that shows each part of the library: a vertical tab folder with a sortable table, a
 * tree and a button that asks the workbench for its active shell. Its icon comes from a bundle.
 */
public class ExampleApplication {

	/**
	 * Key of the logo in JFace's shared image registry; the shell icon, the task column and the
	 * tree column all fetch the image by this key.
	 */
	private static final String LOGO = "logo";

	/** name, priority, state */
	private static final String[][] TASKS = { { "Release", "1", "urgent" }, { "Old build", "5", "done" },
			{ "Write README", "2", "" }, { "Icons", "3", "" } };

	/**
	 * Maps each tree node to its children: the root package has four children, and "viewer" has
	 * two. Any node that is not a key is a leaf.
	 */
	private static final Map<Object, Object[]> PACKAGES = Map.of("de.dalrivex.platform.ui",
			new Object[] { "image", "tab", "utils", "viewer" }, "viewer", new Object[] { "table", "tree" });

	public static void main(String[] args) throws Exception {
		// Takes the first FrameworkFactory that ServiceLoader finds; next() throws if none is on
		// the classpath. A new temporary storage directory gives each run an empty bundle cache.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()));
		framework.start();
		// The "reference:" location installs the bundle directory in place, so its files are read
		// straight from src/test/bundle.
		Bundle bundle = framework.getBundleContext().installBundle("reference:" + new File("src/test/bundle").toURI());

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("de.dalrivex.platform.ui example");
		shell.setLayout(new FillLayout());
		// Loads icons/full/logo.png from the bundle under LOGO; ImageUtilsTest shows that a
		// missing file registers the missing-image placeholder instead.
		ImageUtils.registerImage(bundle, IPath.fromOSString("icons"), "full", "logo.png", LOGO, JFaceResources.getImageRegistry());
		shell.setImage(JFaceResources.getImageRegistry().get(LOGO));

		VerticalTabFolder folder = new VerticalTabFolder(shell);

		// The table, the tree and the button are all parented to the items composite, and each
		// becomes one tab's page.
		TableViewer table = new TableViewer(folder.getItemsComposite(), SWT.BORDER | SWT.FULL_SELECTION);
		table.getTable().setHeaderVisible(true);
		// Both columns share this sorter; clicking a header sorts by that column, first descending
		// and then ascending on a second click.
		TableSorter sorter = new TableSorter();
		table.setComparator(sorter);
		table.setContentProvider(ArrayContentProvider.getInstance());
		// Field 0 is the name and field 1 the priority; field 2, the state, gets no column but
		// drives the styling.
		new TaskColumn("Task", 0).init(table, sorter);
		new TaskColumn("Priority", 1).init(table, sorter);
		table.setInput(TASKS);
		new VerticalTabItem(folder, "Table", table.getControl());

		TreeViewer tree = new TreeViewer(folder.getItemsComposite(), SWT.BORDER);
		tree.setContentProvider(new PackageContentProvider());
		// Tree column whose text is the node's toString; every node shows the logo and uses the
		// default background.
		new AbstractTreeViewerColumn(200, "Package", false) {
			protected StyledString getText(Object element) {
				return new StyledString(element.toString());
			}

			protected Image getImage(Object element) {
				return JFaceResources.getImageRegistry().get(LOGO);
			}

			protected Color getBackground(Object element) {
				return null;
			}
		}.init(tree);
		// PackageContentProvider ignores this input and always starts from the single root
		// package.
		tree.setInput(PACKAGES);
		// Expands every node so that both levels of PACKAGES are visible at once.
		tree.expandAll();
		new VerticalTabItem(folder, "Tree", tree.getControl());

		Button button = new Button(folder.getItemsComposite(), SWT.PUSH);
		button.setText("Which window is active?");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Both helpers resolve to the display's active shell (see WorkbenchHelperTest), so
				// the message reports this shell's title.
				MessageBox box = new MessageBox(ShellHelper.getShell(), SWT.OK);
				box.setMessage("The active workbench window is \"" + WorkbenchHelper.getWorkbenchWindow().getShell().getText() + "\".");
				box.open();
			}
		});
		new VerticalTabItem(folder, "Workbench", button);
		// Shows the Table tab; without this call the last tab added (Workbench) would be shown, as
		// VerticalTabFolderTest checks.
		folder.showItem(0);

		shell.setSize(500, 300);
		shell.open();
		// Standard SWT loop: dispatch events while any are pending, and sleep otherwise, until the
		// shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		framework.stop();
	}

	/** Shows one field of a task and sorts by it. Done tasks are struck through, urgent ones marked. */
	private static class TaskColumn extends AbstractViewerColumn implements IComparatorId {

		/**
		 * Index into a task's String[]: 0 for the name, 1 for the priority.
		 */
		private final int field;

		TaskColumn(String title, int field) {
			super(150, title, false);
			this.field = field;
		}

		protected StyledString getText(Object element) {
			String[] task = (String[]) element;
			// Cells of tasks whose state is "done" are struck through; e.g. both cells of "Old
			// build".
			return new StyledString(task[field], "done".equals(task[2]) ? STRIKE_THROUGH_STYLER : null);
		}

		protected ImageDescriptor getImageDescriptor(Object element) {
			// Only the name cell of a task that is not done shows the logo, so "Old build" has no
			// icon.
			return field == 0 && !"done".equals(((String[]) element)[2]) ? JFaceResources.getImageRegistry().getDescriptor(LOGO) : null;
		}

		protected Color getBackground(Object element) {
			// Both cells of an urgent task, here "Release", get a yellow background.
			return "urgent".equals(((String[]) element)[2]) ? Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW) : null;
		}

		/**
		 * The column is its own comparator, so the shared sorter sorts by this column's field.
		 */
		protected IComparatorId getComparator() {
			return this;
		}

		/**
		 * The column title serves as the sort id, here "Task" or "Priority".
		 */
		public String getId() {
			return getColumnTitle();
		}

		public int compare(Object o1, Object o2) {
			// Compares the raw strings. On the first click the Priority column sorts descending:
			// "5" Old build, "3" Icons, "2" Write README, "1" Release.
			return ((String[]) o1)[field].compareTo(((String[]) o2)[field]);
		}
	}

	private static class PackageContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			// Returns the same single root whatever the input is.
			return new Object[] { "de.dalrivex.platform.ui" };
		}

		public Object[] getChildren(Object parent) {
			// Leaves get an empty array instead of null.
			return PACKAGES.getOrDefault(parent, new Object[0]);
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Only keys of PACKAGES get an expand arrow.
			return PACKAGES.containsKey(element);
		}
	}

}
