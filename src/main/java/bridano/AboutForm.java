/*
 * Builds a full-screen about screen that shows a fixed credits text followed by a block of runtime
 * details: platform description, free memory and total memory. The single command passed in as
 * action is what closes it; its listener gets that command.
 */
package bridano;

final class AboutForm extends BaseForm {
	private FormTextField creditsText;
	private FormTextField systemInfoText;

	public AboutForm(Host host, Listener listener, int action) {
		super(host);
		setListener(listener);
		setFullScreen(true);
		setAlignment(1);
		setTitle(StringTable.get(9));
		addCommand(action, 1, 2);
		// The credits are one preset block of text, shown read-only in the first text field.
		String  credits  = "SyriaTalk Version 4.90.00 Java Edition © 2010-2012, SyriaTalk && Example Team. All Rights Reserved ";
                        credits += " \n";
                        credits += "Thanks To:\n";
                        credits += "Alex Miller (AM) -ExampleCommunity Team Admin && Prog\n";
                        credits += "Sam Carter(sc)- Admin\n";
                        credits += "Tester One & Tester Two - Testing version team\n";
                        credits += "Jordan Lee SyriaTalk Founder & Admin\n";
                        credits += "Alpha,Beta,Gamma,Delta,Echo,Foxtrot Thanx All\n";
                        credits += "s......................\n";
                        credits += "ExampleCommunity Team2011\n";
                        credits += "_- Jordan Lee-_ SyriaTalk DevelopeR.\n";
                        credits += "My JiD : jordan.lee@im.example AskMe;)\n";
		creditsText  = new FormTextField(this, credits,  1, false);
                
		append(creditsText);
		String info  = " \n";
        info  += SystemInfo.platformInfo();
        info += "\n";
		// Memory figures are bytes divided by 1024 with integer division, so 2,097,152 bytes shows
		// as 2048 KB and any remainder under 1 KB is dropped.
		info += StringTable.get(370) + " "
		        + (SystemInfo.freeMemory()/1024L) + " KB";
		info += "\n";
		info += StringTable.get(369) + " "
		        + (SystemInfo.totalMemory()/1024L) + " KB";
		info += "\n";
		systemInfoText = new FormTextField(this, info, 1, false);
		append(systemInfoText);     
		// Focus starts on the credits field, the first appended item.
		setFocus(0);
	}

}
