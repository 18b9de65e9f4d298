/*
 * A tab entry that pairs a label with a content control. Constructing it registers it with the
 * folder, which adds a button and shows the content.
 */
package de.dalrivex.platform.ui.tab;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public class VerticalTabItem extends Item {
	
	VerticalTabFolder parent;
	Control content;
	String toolTipText;

	public VerticalTabItem(VerticalTabFolder parent, String text, Control content) {
		super(parent, SWT.NONE);
		this.parent = parent;
		setText(text);
		this.content = content;
		parent.createItem(this);
	}

	public Control getContent() {
		return this.content;
	}
}
