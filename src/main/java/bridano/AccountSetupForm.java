/*
 * Collects account details (protocol, user ID, password, optional confirmation, phone number),
 * checks them in a fixed order and writes them into Settings. It then either opens a session or
 * saves and finishes. Control values are mirrored in string fields so the form can be torn down
 * and rebuilt by layoutForm when the protocol changes, keeping what the user typed. Item order
 * matters: message 0, protocol 1, user 2, password 3, then confirm 4 only for registration, so the
 * phone field's index moves between 4 and 5.
 */
package bridano;

final class AccountSetupForm extends BaseForm {
	private FormTextField messageField;
	private ChoiceField  protocolChoice;
	private InputField   userField;
	private InputField   passwordField;
	private InputField   confirmField;
	private InputField   phoneField;
	private String       message;
	private String       username;
	private String       password;
	private String       confirmation;
	private String       phoneNumber;
	String               protocol;
	private OptionsForm   settingsForm = null;
	private AboutForm aboutForm = null;

	public AccountSetupForm(Host host, String newMessage,
	        boolean isOptionsView) {
		super(host);
		setTitle(StringTable.get(112));
		// commands
		if (isOptionsView && Settings.username.length() != 0) {
			addCommand(253, 4, 3);
			addCommand(254, 6, 1);    // activate
			menu.addItem(244, 378, false, 0); // logout
		} else {
			addCommand(252, 109, 2); // activate
			addCommand(255, 43, 1);   // return
			menu.addItem(247, 110, false, 50); // settings
			menu.addItem(246, 9, false, 53);    // about
			menu.addItem(249, 45, false, 57); // info
		}
		// gather data
		message     = newMessage;
		username    = Settings.username;
		password    = confirmation = Settings.password;
		phoneNumber = TextUtils.formatPhone(Settings.phoneNumber);
		// An empty stored protocol falls back to the registration option, so a first run shows the
		// registration layout with its confirm field.
		protocol    = Settings.protocol.length() == 0 ? "Register New SyriaTalk Account" : Settings.protocol;
		// initialize controls
		messageField   = new FormTextField(this, "", contentWidth(), 1);
		messageField.setColor(0xff0000);
		protocolChoice = new ChoiceField(this, StringTable.get(113));
		protocolChoice.add("Gizmo Project", IconLoader.get(32));
		protocolChoice.add("Google Talk", IconLoader.get(32));
		protocolChoice.add("Jabber", IconLoader.get(32));
		protocolChoice.add("SyriaTalk", IconLoader.get(32));		
		protocolChoice.add("Register New SyriaTalk Account", IconLoader.get(32));
		protocolChoice.setAction(12, 245);
		protocolChoice.select(Settings.protocol.length() == 0 ? "Register New SyriaTalk Account" : Settings.protocol);
		userField     = new InputField(this, StringTable.get(39), "", InputField.URL);
		passwordField = new InputField(this, StringTable.get(114), "", InputField.PASSWORD);
		confirmField  = new InputField(this, StringTable.get(115), "", InputField.PASSWORD);
		phoneField    = new InputField(this, StringTable.get(116), "", InputField.PHONENUMBER);
		// The phone field's action 251 refreshes the region hint under it.
		phoneField.setAction(12, 251);
		layoutForm();
	}

	/**
	 * Appends items from the cached strings, not from the controls, so readFields must run before
	 * any rebuild.
	 */
	private void layoutForm() {
		messageField.setText(message);
		append(messageField);
		protocolChoice.select(protocol);
		append(protocolChoice);
		userField.setText(username);
                // A protocol matching none of these keeps whatever label the field already had.
                if (protocol.equals("Google Talk"))
			userField.setLabel(StringTable.get(127));
                else if (protocol.equals("Gizmo Project"))
			userField.setLabel(StringTable.get(39));			
                else if (protocol.equals("Jabber"))
			userField.setLabel(StringTable.get(106));
		else if (protocol.equals("SyriaTalk") || protocol.equals("Register New SyriaTalk Account"))
			userField.setLabel(StringTable.get(128));
		passwordField.setText(password);
		// The confirm field is first prefilled with the stored password, so an unchanged stored
		// password passes the match check.
		confirmField.setText(confirmation);
		phoneField.setText(phoneNumber);
		// A prefilled number gets its country hint at once rather than waiting for an edit.
		if (phoneNumber.length() > 0)
			handleCommand(251);
		append(userField);
		append(passwordField);
		if (protocol.equals("Register New SyriaTalk Account"))
			append(confirmField);
		append(phoneField);
	}

	private void readFields() {
		message = messageField.getText();
		protocol = protocolChoice.getSelected();
		username = userField.getString();
		password = passwordField.getString();
		confirmation = confirmField.getString();
		phoneNumber = phoneField.getString();
	}

	/**
	 * Splits the user text at the first '@'. On the two in-house options, any domain other than
	 * the built-in one fails. An empty domain gets a per-protocol default. Jabber has no default,
	 * so "bob" is checked as "bob@" and is left to TextUtils.isValidJid.
	 */
	private boolean isJidValid() {
          StringBuffer user = null;
          StringBuffer domain = null;
          int at = userField.getString().indexOf("@");
	  if (at != -1) {
		user  = new StringBuffer(userField.getString().substring(0, at));
                domain = new StringBuffer(userField.getString().substring(at + 1));}
          else {
		  user  = new StringBuffer(userField.getString());
                  domain = new StringBuffer("");}
          if ((domain.length() > 0 && !domain.toString().equals("im.example")) && (protocolChoice.getSelected().equals("SyriaTalk") || protocolChoice.getSelected().equals("Register New SyriaTalk Account"))) 
          return false;
          if (domain.length() == 0 && protocolChoice.getSelected().equals("Google Talk")) domain = new StringBuffer("gmail.com");
          else if (domain.length() == 0 && (protocolChoice.getSelected().equals("SyriaTalk") || protocolChoice.getSelected().equals("Register New SyriaTalk Account"))) domain = new StringBuffer("im.example");
          else if (domain.length() == 0 && protocolChoice.getSelected().equals("Gizmo Project")) domain = new StringBuffer("chat.gizmoproject.com");
          return TextUtils.isValidJid(user + "@" + domain);
                  }

	public final void handleCommand(int action) {
		if (action == 255)
			close(true, 0);
                else if (action == 242)
			back();
		else if (action == 247) {
			settingsForm = new OptionsForm(getHost());
			settingsForm.show(this);
		} else if (action == 246) {
			// Asks for a garbage collection before the about screen is built, so its free-memory
			// figure is taken after that request.
			System.gc();
			aboutForm = new AboutForm(getHost(), this, 242);
			aboutForm.show(this);
		} else if (action == 252 || action == 254) {
			// Old messages are cleared first so only the current failure, if any, is shown.
			userField.setMessage("");
			passwordField.setMessage("");
			confirmField.setMessage("");
                        // Checks run top to bottom and stop at the first failure: red message,
                        // focus on the offending item, return. Fixing one error may reveal the
                        // next.
                        if (protocolChoice.getSelected().equals("Jabber") && userField.getString().length() == 0) {
				userField.setMessage(StringTable.get(117));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
                        if (userField.getString().length() == 0) {
				userField.setMessage(StringTable.get(118));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
                        if (protocolChoice.getSelected().equals("Jabber") && !isJidValid()) {
				userField.setMessage(StringTable.get(119));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
                        // Both in-house options share one error text.
                        if ((protocolChoice.getSelected().equals("SyriaTalk") || protocolChoice.getSelected().equals("Register New SyriaTalk Account")) && !isJidValid()) {
				userField.setMessage(StringTable.get(120));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
                        if (protocolChoice.getSelected().equals("Google Talk") && !isJidValid()) {
				userField.setMessage(StringTable.get(121));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
			
                        if (protocolChoice.getSelected().equals("Gizmo Project") && !isJidValid()) {
				userField.setMessage(StringTable.get(260));
				userField.setMessageColor(0xff0000);
				setFocus(2);
				return;}
			
                        if (passwordField.getString().length() == 0) {
				passwordField.setMessage(StringTable.get(122));
				passwordField.setMessageColor(0xff0000);
				setFocus(3);
				return;}
			if (! TextUtils.isValidPassword(passwordField.getString())) {
				passwordField.setMessage(StringTable.get(123));
				passwordField.setMessageColor(0xff0000);
				setFocus(3);
				return;}
			// Only registration compares the confirmation. Since it is prefilled with the stored
			// password, an unchanged stored password passes.
			if (protocolChoice.getSelected().equals("Register New SyriaTalk Account")
			        && ! passwordField.getString().equals(confirmField.getString())) {
				confirmField.setMessage(StringTable.get(124));
				confirmField.setMessageColor(0xff0000);
				setFocus(4);
				return;}
			if (phoneField.getString().length() == 0) {
				phoneField.setMessage(StringTable.get(125));
				phoneField.setMessageColor(0xff0000);
				// The phone field sits at index 5 when the confirm field is present, otherwise at
				// 4.
				setFocus(protocolChoice.getSelected().equals("Register New SyriaTalk Account")
				        ? 5 : 4);
				return;}
			// A number whose normalized form yields no country code is rejected here, the same
			// test the hint uses.
			if (PhoneFormatter
			        .countryCode(TextUtils.normalizePhone(phoneField.getString())).length() == 0) {
				phoneField.setMessage(StringTable.get(126));
				phoneField.setMessageColor(0xff0000);
				setFocus(protocolChoice.getSelected().equals("Register New SyriaTalk Account")
				        ? 5 : 4);
				return;}
			// all verifications were successful
			messageField.setText("");
			// Values are copied from the controls only after every check has passed, so a failed
			// attempt leaves Settings untouched.
			readFields();
			Settings.username = username;
			Settings.password = password;
			Settings.protocol = protocol;
			Settings.phoneNumber = TextUtils.normalizePhone(phoneNumber);
			// With automatic language on, a "+7" country code switches both the stored language
			// and the string table to "ru".
			if (Settings.autoLanguage
			        && PhoneFormatter.countryCode(Settings.phoneNumber).equals("+7")) {
				Settings.language = "ru";
				StringTable.setLanguage("ru");}
			// 252 saves inside startSession before connecting; 254 saves and finishes without
			// connecting.
			if (action == 252) {
				startSession();
			} else {
				Settings.save();
				finish();}
		} else if (action == 253) {
			finish();
		} else if (action == 249) {
			SystemInfo.show();
		} else if (action == 251) {
			// An empty phone leaves any earlier message in place.
			if (phoneField.getString().length() > 0) {
				String prefix = PhoneFormatter.countryCode(TextUtils
				        .normalizePhone(phoneField.getString()));
				if (prefix.length() > 0) {
					String region = PhoneFormatter.regionName(prefix);
					phoneField.setMessage(StringTable.get(27)
					        + " (" + prefix + ") " + region);
					phoneField.setMessageColor(0x000000);
				} else {
					phoneField.setMessage(StringTable.get(126));
					phoneField.setMessageColor(0xff0000);}
			}
		} else if (action == 245) {
			// A protocol change rebuilds the whole form. The focus index is range-checked because
			// leaving registration removes the confirm field and shortens the list.
			readFields();
			int selectedIndex = getFocusIndex();
			clearItems();
			layoutForm();
			if (selectedIndex >= 0
			        && selectedIndex < size())
				setFocus(selectedIndex);
		} else if (action == 244) {
			// Disconnects the shared session, then returns to the previous screen.
			logout();
			back();
		} else
			super.handleCommand(action);
	}

	/**
	 * Every input control gets the font for the current size setting before the base class applies
	 * its own.
	 */
	public final void applyFont() {
		protocolChoice.setFont(TextUtils.fontFor(Settings.fontSize));
		userField.setFont(TextUtils.fontFor(Settings.fontSize));
		passwordField.setFont(TextUtils.fontFor(Settings.fontSize));
		confirmField.setFont(TextUtils.fontFor(Settings.fontSize));
		phoneField.setFont(TextUtils.fontFor(Settings.fontSize));
		super.applyFont();
	}

	// Event Handlers
	public final void onShow() {
		// Being shown again while Navigator.lastCommand(3) returns 253 makes the form finish
		// itself.
		if (Navigator.lastCommand(3) == 253)
			finish();
	}

	private static void logout() {
		SessionManager.instance.disconnect();
	}

	private static void startSession() {
		// The session key is emptied and saved before connecting, so the connection starts without
		// it.
		Settings.sessionKey = "";
		Settings.save();
		SessionManager.connect();
	}
}
