package bridano;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextField;

/** A text field whose message shows under its label. */
final class InputField extends TextField {
	private final BaseForm form;
	private String label;
	private String message = "";

	InputField(BaseForm form, String label, String text, int constraints) {
		super(label, text, 256, constraints);
		this.form = form;
		this.label = label;
	}

	void setText(String text) {
		setString(text);
	}

	public void setLabel(String label) {
		this.label = label;
		super.setLabel(message.length() == 0 ? label : label + "\n" + message);
	}

	void setMessage(String message) {
		this.message = message;
		setLabel(label);
	}

	// A TextField has no colour or font of its own.
	void setMessageColor(int color) {}
	void setFont(Font font) {}

	void setAction(int event, int action) {
		form.setAction(this, action);
	}
}
