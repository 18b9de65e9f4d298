/*
 * Checks the structure and selection state of VerticalTabFolder. The folder is the shell's only
 * child and holds both its tab buttons and its items composite. That composite uses a StackLayout
 * whose top control is the shown item, and only the button of the shown item is selected.
 * Selecting a button shows its item, and showItem rejects an index that has no item.
 */
package de.dalrivex.platform.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class VerticalTabFolderTest {

	/**
	 * Each test instance gets its own shell, which disposeShell releases.
	 */
	private Shell shell = new Shell(Display.getDefault());

	@After
	public void disposeShell() {
		shell.dispose();
	}

	@Test
	public void showsTheClickedTabInsideTheFolder() {
		shell.setLayout(new FillLayout());
		VerticalTabFolder folder = new VerticalTabFolder(shell);
		for (String text : new String[] { "One", "Two", "Three" }) {
			new VerticalTabItem(folder, text, new Label(folder.getItemsComposite(), SWT.NONE));
		}
		shell.open();

		// The folder is the shell's only child, so the buttons and the items composite must sit
		// somewhere inside it.
		assertEquals(1, shell.getChildren().length);
		for (Button button : folder.getButtons()) {
			assertTrue(isInside(button, folder));
		}
		assertTrue(isInside(folder.getItemsComposite(), folder));
		// After three items have been added, the last one, index 2, is the one shown.
		assertShown(folder, 2);

		// Sends a Selection event to the first button, the same event a click would fire.
		folder.getButtons().get(0).notifyListeners(SWT.Selection, new Event());
		assertShown(folder, 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnIndexOutOfRange() {
		VerticalTabFolder folder = new VerticalTabFolder(shell);
		new VerticalTabItem(folder, "One", new Label(folder.getItemsComposite(), SWT.NONE));
		// With one item, index 1 is out of range and must throw IllegalArgumentException.
		folder.showItem(1);
	}

	private static void assertShown(VerticalTabFolder folder, int index) {
		StackLayout layout = (StackLayout) folder.getItemsComposite().getLayout();
		// Relies on the labels having been created in the items composite in the same order as the
		// items.
		assertSame(folder.getItemsComposite().getChildren()[index], layout.topControl);
		for (int i = 0; i < folder.getItemCount(); i++) {
			// Exactly the button at index is selected; every other button is not.
			assertEquals(i == index, folder.getButtons().get(i).getSelection());
		}
	}

	private static boolean isInside(Control control, Control ancestor) {
		// Walks up the parent chain until it meets the ancestor or passes the top shell, whose
		// parent is null.
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == ancestor) {
				return true;
			}
		}
		return false;
	}

}
