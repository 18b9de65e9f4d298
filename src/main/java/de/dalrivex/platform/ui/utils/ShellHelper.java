/*
 * Returns the workbench display's active shell, which is null when none of its shells has focus.
 */
package de.dalrivex.platform.ui.utils;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

public class ShellHelper {

	public static Shell getShell() {
		IWorkbench workbench = WorkbenchHelper.getWorkbench();
		return workbench.getDisplay().getActiveShell();
	}

}
