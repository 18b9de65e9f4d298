/*
 * Stand-in for the Eclipse workbench (org.eclipse.ui), a host program that is not run here.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

public interface IWorkbench {

	Display getDisplay();

	/**
	 * @return the window of the display's active shell, or <code>null</code> when no shell is active
	 */
	IWorkbenchWindow getActiveWorkbenchWindow();

}
