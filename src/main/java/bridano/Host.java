/*
 * Starts the program: startApp loads the stored settings, picks the string table for the language
 * and pushes an account setup form. The forms vector is a stack. push displays the new top, and
 * remove displays the form below only when the removed one was on top.
 */
package bridano;

import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that the phone starts: the display and the stack of shown forms. */
public final class Host extends MIDlet {
	static Host instance;
	final Display display = Display.getDisplay(this);
	final Vector forms = new Vector();

	protected void startApp() {
		instance = this;
		Settings.load();
		StringTable.setLanguage(Settings.language);
		new AccountSetupForm(this, "", false).show(null);
	}

	protected void pauseApp() {}
	protected void destroyApp(boolean unconditional) {}

	void push(BaseForm form) {
		forms.addElement(form);
		display(form);
	}

	void remove(BaseForm form) {
		boolean onTop = forms.lastElement() == form;
		forms.removeElement(form);
		if (onTop && ! forms.isEmpty())
			display((BaseForm) forms.lastElement());
	}

	private void display(BaseForm form) {
		form.applyFont();
		display.setCurrent(form);
		form.onShow();
	}
}
