/*
 * A popup ChoiceGroup whose selection changes fire, through its form, the action set with
 * setAction.
 */
package bridano;

import javax.microedition.lcdui.*;

final class ChoiceField extends ChoiceGroup {
	private final BaseForm form;

	ChoiceField(BaseForm form, String label) {
		super(label, POPUP);
		this.form = form;
	}

	void add(String text, Image icon) {
		append(text, icon);
	}

	void select(String text) {
		// With duplicate texts, the last match stays selected.
		for (int i = 0; i < size(); i++)
			if (getString(i).equals(text))
				setSelectedIndex(i, true);
	}

	String getSelected() {
		return getString(getSelectedIndex());
	}

	void setAction(int event, int action) {
		form.setAction(this, action);
	}

	/**
	 * Sets the font on every entry, since a ChoiceGroup takes fonts per element.
	 */
	void setFont(Font font) {
		for (int i = 0; i < size(); i++)
			setFont(i, font);
	}
}
