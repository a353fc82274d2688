/*
 * Builds the settings screen from string table ids, preselecting the stored font size and
 * language. Action 240 copies both choices into Settings, reloads the string table for the
 * language, saves and closes. Action 241 closes without saving. Action 243 opens, over this form,
 * a new AccountSetupForm with true as its last argument.
 */
package bridano;

/** The settings: font size, language, and the account's options view. */
final class OptionsForm extends BaseForm {
	private final ChoiceField fontChoice;
	private final ChoiceField languageChoice;

	OptionsForm(Host host) {
		super(host);
		setTitle(StringTable.get(110));
		addCommand(240, 6, 4);
		addCommand(241, 1, 2);
		menu.addItem(243, 112, false, 0);
		fontChoice = new ChoiceField(this, StringTable.get(372));
		for (int id = 373; id <= 375; id++)
			fontChoice.add(StringTable.get(id), null);
		fontChoice.setSelectedIndex(Settings.fontSize, true);
		languageChoice = new ChoiceField(this, StringTable.get(376));
		languageChoice.add(StringTable.get(377), null);
		languageChoice.add("English", null);
		languageChoice.add("Русский", null);
		// Index 0 stands for automatic; otherwise "ru" picks entry 2 and any other stored language
		// picks entry 1, matching how handleCommand maps them back.
		languageChoice.setSelectedIndex(Settings.autoLanguage ? 0
		        : Settings.language.equals("ru") ? 2 : 1, true);
		append(fontChoice);
		append(languageChoice);
	}

	public void handleCommand(int action) {
		if (action == 240) {
			Settings.fontSize = fontChoice.getSelectedIndex();
			// automatic keeps the language, for the account's phone number to choose
			int language = languageChoice.getSelectedIndex();
			Settings.autoLanguage = language == 0;
			if (language > 0)
				Settings.language = language == 1 ? "en" : "ru";
			StringTable.setLanguage(Settings.language);
			Settings.save();
			finish();
		} else if (action == 241)
			finish();
		else if (action == 243)
			new AccountSetupForm(getHost(), "", true).show(this);
	}
}
