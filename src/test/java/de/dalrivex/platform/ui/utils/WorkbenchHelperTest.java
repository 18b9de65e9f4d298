/*
 * Checks that, once a shell is opened and forced active, ShellHelper and WorkbenchHelper's window
 * both return it and the workbench reports the default display.
 */
package de.dalrivex.platform.ui.utils;

import static org.junit.Assert.assertSame;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class WorkbenchHelperTest {

	@Test
	public void answersTheActiveShellAndItsDisplay() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.open();
			shell.forceActive();
			// Drains pending events so the activation has been processed before the active shell
			// is queried.
			while (display.readAndDispatch()) {
			}
			assertSame(shell, ShellHelper.getShell());
			assertSame(shell, WorkbenchHelper.getWorkbenchWindow().getShell());
			assertSame(display, WorkbenchHelper.getWorkbench().getDisplay());
		} finally {
			shell.dispose();
		}
	}

}
