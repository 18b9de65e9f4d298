/*
 * Stand-in for the Eclipse workbench (org.eclipse.ui), a host program that is not run here. Its
 * workbench runs on the default SWT display, and each active shell stands for a workbench window.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class PlatformUI {

	private static final IWorkbench WORKBENCH = new IWorkbench() {

		public Display getDisplay() {
			return Display.getDefault();
		}

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			final Shell shell = getDisplay().getActiveShell();
			if (shell == null) {
				return null;
			}
			return new IWorkbenchWindow() {
				public Shell getShell() {
					return shell;
				}
			};
		}
	};

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}

}
