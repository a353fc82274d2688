package bridano;

import javax.microedition.lcdui.StringItem;

final class FormTextField extends StringItem {
	FormTextField(BaseForm form, String text, int width, int lines) {
		super(null, text);
	}

	FormTextField(BaseForm form, String text, int layout, boolean focusable) {
		super(null, text);
	}

	// A StringItem has no colour of its own.
	void setColor(int color) {}
}
