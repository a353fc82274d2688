/*
 * Drives the MIDlet inside headless MicroEmulator through the account setup form's fields and
 * command actions. start saves blank settings, starts the emulator or reruns startApp, and
 * collects the input fields at indexes 2 to 5 of the newest form. until polls a condition every 50
 * ms for up to 100 tries, then asserts it.
 */
package bridano;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import org.junit.*;

/** The jobs, run in MicroEmulator. */
public class HostTest {
	AccountSetupForm form;
	// the account form's fields, at their index while registering
	InputField[] fields = new InputField[6];

	@Before
	public void start() {
		Settings.username = Settings.password = Settings.protocol = Settings.phoneNumber = "";
		Settings.language = "en";
		Settings.autoLanguage = true;
		Settings.save();
		// The emulator starts only once; later tests rerun startApp, which pushes a fresh account
		// form on top of the stack.
		if (Host.instance == null)
			org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "bridano.Host"});
		else
			Host.instance.startApp();
		until(() -> Host.instance != null && Host.instance.forms.size() > 0);
		form = (AccountSetupForm) top();
		for (int i = 2; i < 6; i++)
			fields[i] = (InputField) form.get(i);
	}

	static BaseForm top() {
		return (BaseForm) Host.instance.forms.lastElement();
	}

	static void until(BooleanSupplier done) {
		for (int i = 0; i < 100 && ! done.getAsBoolean(); i++)
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * texts[0] selects the protocol and fires the change handler; each texts[i] then fills
	 * fields[i + 1].
	 */
	void enter(String... texts) {
		ChoiceField choice = (ChoiceField) form.get(1);
		choice.select(texts[0]);
		form.itemStateChanged(choice);
		for (int i = 1; i < texts.length; i++)
			fields[i + 1].setString(texts[i]);
	}

	@Test
	public void startShowsTheAccountScreen() {
		until(() -> Host.instance.display.getCurrent() == form);
		assertEquals(6, form.size());
	}

	@Test
	public void protocolAndPhoneChangesUpdateTheForm() {
		fields[2].setString("bob");
		// The first protocol option drops one item and relabels the user field but keeps its text.
		enter("Jabber");
		assertEquals(5, form.size());
		assertEquals("Jabber ID", fields[2].getLabel());
		assertEquals("bob", fields[2].getString());
		fields[5].setString("00963 11 234");
		form.itemStateChanged(fields[5]);
		assertEquals("Phone number\nCountry code (+963) Syria", fields[5].getLabel());
	}

	@Test
	public void connectChecksEachFieldInOrder() {
		// protocol|user|password|confirm|phone|index of the field with the message|message id
		String[] rows = {"Jabber|||||2|117", "SyriaTalk|||||2|118", "Jabber|bob||||2|119",
		        "SyriaTalk|bob@x.org||||2|120", "Google Talk|a b||||2|121", "Gizmo Project|a<b||||2|260",
		        "SyriaTalk|bob||||3|122", "SyriaTalk|bob|a&b|||3|123",
		        "Register New SyriaTalk Account|bob|pw|px||4|124", "SyriaTalk|bob|pw|||5|125",
		        "SyriaTalk|bob|pw||+999|5|126"};
		// Each row must fail at one field: after action 252, that field's label ends with the
		// message and the field holds the focus.
		for (String row : rows) {
			String[] c = row.split("\\|", -1);
			enter(c[0], c[1], c[2], c[3], c[4]);
			form.handleCommand(252);
			InputField field = fields[Integer.parseInt(c[5])];
			assertTrue(row, field.getLabel().endsWith("\n" + StringTable.get(Integer.parseInt(c[6]))));
			assertSame(row, field, form.get(form.getFocusIndex()));
		}
		assertEquals("", Settings.username);
	}

	@Test
	public void registersAndLogsIn() {
		// A clock-based name keeps the registration unique across runs.
		enter("Register New SyriaTalk Account", "u" + System.currentTimeMillis(), "pw", "pw", "+7 912 345-67-89");
		form.handleCommand(252);
		assertEquals("+79123456789", Settings.phoneNumber);
		assertEquals("Учётная запись", StringTable.get(112));
		until(() -> Settings.sessionKey.length() > 0);
	}

	@Test
	public void refusedLoginShowsTheReason() {
		// The server's error condition must appear as the first item of the new top form.
		enter("Jabber", "nobody@localhost", "pw", "", "+963 1");
		form.handleCommand(252);
		until(() -> top() != form);
		assertEquals("not-authorized", ((StringItem) top().get(0)).getText());
	}

	@Test
	public void settingsStoreFontAndLanguage() {
		// Action 247 opens the options form; reloading after resetting fontSize shows that index 2
		// came back from storage.
		form.handleCommand(247);
		((ChoiceGroup) top().get(0)).setSelectedIndex(2, true);
		((ChoiceGroup) top().get(1)).setSelectedIndex(2, true);
		top().handleCommand(240);
		assertEquals("Учётная запись", StringTable.get(112));
		Settings.fontSize = 1;
		Settings.load();
		form.handleCommand(247);
		assertEquals(2, ((ChoiceGroup) top().get(0)).getSelectedIndex());
	}

	@Test
	public void accountOptionsViewSavesOrCancels() {
		Settings.username = "bob";
		Settings.protocol = "SyriaTalk";
		Settings.phoneNumber = "+7";
		form.handleCommand(247);
		BaseForm options = top();
		String[] passwords = {"", "new", "other"};
		// Round 0 saves an empty password and the view stays on top; round 1 saves "new" and
		// returns to options; round 2 cancels with 253.
		for (int i = 0; i < 3; i++) {
			if (top() == options)
				options.handleCommand(243);
			BaseForm view = top();
			((InputField) view.get(3)).setString(passwords[i]);
			view.handleCommand(i < 2 ? 254 : 253);
			assertSame(i == 0 ? view : options, top());
			assertEquals(i == 0 ? "" : "new", Settings.password);
		}
	}

	@Test
	public void aboutAndInfoShowTheSystem() {
		// Action 242 must leave the account form on top, and action 249 must display an alert.
		form.handleCommand(246);
		assertTrue(((StringItem) top().get(1)).getText().contains(System.getProperty("microedition.platform")));
		form.handleCommand(242);
		assertSame(form, top());
		form.handleCommand(249);
		until(() -> Host.instance.display.getCurrent() instanceof Alert);
	}

	@AfterClass
	public static void exitEndsTheProgram() {
		// Action 255 must end the MIDlet.
		top().handleCommand(255);
		until(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != Host.instance);
	}
}
