/*
 * Builds a two-column widget: a column of toggle buttons on the left and a bordered stack area on
 * the right. Each item registered through createItem gets one button and is shown at once. The
 * items and buttons lists are kept in matching index order. showItem makes one content control the
 * stack's top control and presses only its button. Content should have getItemsComposite() as its
 * parent so the StackLayout can show it.
 */
package de.dalrivex.platform.ui.tab;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class VerticalTabFolder extends Composite {
	
	/**
	 * Parallel to buttons: the item at index i is shown by the button at index i. Neither list
	 * ever shrinks.
	 */
	private List<VerticalTabItem> items = new ArrayList<VerticalTabItem>();
	private List<Button> buttons = new ArrayList<Button>();
	/**
	 * Layout of itemsComposite; its topControl is the single content control visible at a time.
	 */
	private StackLayout layout;
	private Composite buttonsComposite;
	private Composite itemsComposite;

	public VerticalTabFolder(Composite parent) {
		super(parent, SWT.NONE);
		
		GridLayoutFactory.fillDefaults().applyTo(this);

		Composite inner = new Composite(this, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(inner);
		GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5).applyTo(inner);
		
		buttonsComposite = new Composite(inner, SWT.NONE);
		GridDataFactory.fillDefaults().grab(false, true).applyTo(getButtonsComposite());
		// Vertical row with fill set, so every button gets the same width as the widest one.
		RowLayout rl = new RowLayout(SWT.VERTICAL);
		rl.fill = true;
		rl.wrap = false;
		getButtonsComposite().setLayout(rl);

		itemsComposite = new Composite(inner, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(itemsComposite);
		layout = new StackLayout();
		itemsComposite.setLayout(layout);
		
	}

	public Composite getItemsComposite() {
		return itemsComposite;
	}

	public int getItemCount() {
		checkWidget();
		return items.size();
	}
	
	protected void createItem(VerticalTabItem item) {
		items.add(item);
		addButton(item.getText());
		// The newest item is shown immediately, so adding a third item selects index 2.
		showItem(getItemCount() - 1);
	}

	public void showItem(int index) {
		// Any index outside 0 to count-1, including -1, throws IllegalArgumentException.
		if (index < getItemCount() && index >= 0) {
			layout.topControl = items.get(index).getContent();
			itemsComposite.layout();
			// SWT toggle buttons stay pressed on their own, so all are cleared first to leave
			// exactly one pressed.
			for (Button but : getButtons()) {
				but.setSelection(false);
			}
			getButtons().get(index).setSelection(true);
		} else {
			throw new IllegalArgumentException("Index is out of range!");
		}
	}

	protected List<Button> getButtons() {
		return this.buttons;
	}

	protected Composite getButtonsComposite() {
		return buttonsComposite;
	}
	
	private void addButton(String text) {
		final Button button = new Button(getButtonsComposite(), SWT.TOGGLE);
		button.setLayoutData(new RowData());
		button.setText(text);
		getButtons().add(button);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A button's list position is its item index. Clicking an already pressed toggle
				// unpresses it, but showItem presses it again.
				int index = getButtons().indexOf(e.getSource());
				showItem(index);
			}
		});
	}
	

}
