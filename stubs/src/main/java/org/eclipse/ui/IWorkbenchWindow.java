/*
 * Stand-in for the Eclipse workbench (org.eclipse.ui), a host program that is not run here.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

	Shell getShell();

}
