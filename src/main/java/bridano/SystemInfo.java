/*
 * Collects the platform, configuration, profile and locale properties and the free and total heap,
 * and shows them in an alert that stays until dismissed.
 */
package bridano;

import javax.microedition.lcdui.Alert;

final class SystemInfo {
	static String platformInfo() {
		return System.getProperty("microedition.platform") + "\n"
		        + System.getProperty("microedition.configuration") + "\n"
		        + System.getProperty("microedition.profiles") + "\n"
		        + System.getProperty("microedition.locale");
	}

	static long freeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	static long totalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	static void show() {
		// Bytes are divided by 1024 in whole numbers, so 1536000 free bytes show as 1500 KB.
		Alert alert = new Alert(StringTable.get(45), platformInfo() + "\n" + StringTable.get(370) + " "
		        + freeMemory() / 1024L + " KB\n" + StringTable.get(369) + " " + totalMemory() / 1024L
		        + " KB", null, null);
		alert.setTimeout(Alert.FOREVER);
		Host.instance.display.setCurrent(alert);
	}
}
