/*
 * Turns an LCDUI form's commands, menu items and item changes into integer actions. addCommand and
 * setAction map each Command or Item to its action in one table. commandAction looks the action
 * up, records it with Navigator and passes it to the listener, which is the form itself unless
 * setListener replaced it. itemStateChanged stores the changed item's index as the focus and sends
 * any mapped action to the form's own handleCommand. Showing and closing go through the Host's
 * stack of forms.
 */
package bridano;

import java.util.Hashtable;
import javax.microedition.lcdui.*;

/** A screen whose commands, menu items and item changes become actions. */
class BaseForm extends Form implements CommandListener, ItemStateListener, Listener {
	private final Host host;
	private Listener listener = this;
	// Command or Item -> Integer action
	private final Hashtable actions = new Hashtable();
	private int focusIndex = -1;
	final Menu menu = new Menu();

	final class Menu {
		void addItem(int action, int labelId, boolean checked, int iconId) {
			addCommand(action, labelId, Command.SCREEN);
		}
	}

	BaseForm(Host host) {
		super("");
		this.host = host;
		setCommandListener(this);
		setItemStateListener(this);
	}

	Host getHost() {
		return host;
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	// A Form has no full screen mode, and its items keep their own layout.
	void setFullScreen(boolean fullScreen) {}
	void setAlignment(int layout) {}

	void addCommand(int action, int labelId, int type) {
		Command command = new Command(StringTable.get(labelId), type, 0);
		setAction(command, action);
		addCommand(command);
	}

	void setAction(Object commandOrItem, int action) {
		actions.put(commandOrItem, new Integer(action));
	}

	void setFocus(int index) {
		focusIndex = index;
		host.display.setCurrentItem(get(index));
	}

	int getFocusIndex() {
		return focusIndex;
	}

	void clearItems() {
		deleteAll();
	}

	int contentWidth() {
		return getWidth();
	}

	void show(Displayable previous) {
		host.push(this);
	}

	void back() {
		// Removes whichever form is on top of the host's stack, which need not be this one.
		host.remove((BaseForm) host.forms.lastElement());
	}

	void finish() {
		host.remove(this);
	}

	void close(boolean unconditional, int code) {
		host.notifyDestroyed();
	}

	public void handleCommand(int action) {}
	void applyFont() {}
	void onShow() {}

	public void commandAction(Command command, Displayable displayable) {
		// Every command that reaches here must have been given an action through setAction.
		int action = ((Integer) actions.get(command)).intValue();
		Navigator.record(command.getCommandType(), action);
		listener.handleCommand(action);
	}

	public void itemStateChanged(Item item) {
		for (int i = 0; i < size(); i++)
			if (get(i) == item)
				focusIndex = i;
		if (actions.containsKey(item))
			handleCommand(((Integer) actions.get(item)).intValue());
	}
}
