/*
 * Static access to the platform workbench; getWorkbenchWindow yields null when no workbench is
 * returned or no window is active.
 */
package de.dalrivex.platform.ui.utils;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WorkbenchHelper {

	public static IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	public static IWorkbenchWindow getWorkbenchWindow() {
		IWorkbench wb = getWorkbench();
		if (wb == null) {
			return null;
		}
		return wb.getActiveWorkbenchWindow();
	}

}
