/*
 * Formats and normalizes phone numbers, checks IDs and passwords typed for an account, and maps
 * the font size setting to a font.
 */
package bridano;

import javax.microedition.lcdui.Font;

final class TextUtils {
	/** The stored number as "+7 9123456789". */
	static String formatPhone(String number) {
		String code = PhoneFormatter.countryCode(number);
		// If countryCode gives "+7", "+79123456789" becomes "+7 9123456789"; with no code, the
		// number is returned unchanged.
		return code.length() == 0 ? number : code + " " + number.substring(code.length());
	}

	/** "+" and the typed digits; a leading 00 is the international prefix. */
	static String normalizePhone(String typed) {
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < typed.length(); i++)
			if (Character.isDigit(typed.charAt(i)))
				digits.append(typed.charAt(i));
		String number = digits.toString();
		// "00963 11 234" keeps 0096311234, loses the 00 and gives "+96311234".
		return "+" + (number.startsWith("00") ? number.substring(2) : number);
	}

	/** user@domain; the domain is letters, digits, dots and hyphens. */
	static boolean isValidJid(String jid) {
		int at = jid.indexOf('@');
		// The first @ itself is not checked, and any later @ fails the domain character set.
		for (int i = 0; i < jid.length(); i++)
			if (i < at ? " @/:'\"<>&".indexOf(jid.charAt(i)) != -1 : i > at
			        && ".-0123456789abcdefghijklmnopqrstuvwxyz".indexOf(Character.toLowerCase(jid.charAt(i))) == -1)
				return false;
		// So both "@x" and "bob@" are refused.
		return at > 0 && at < jid.length() - 1;
	}

	static boolean isValidPassword(String password) {
		return password.indexOf('<') == -1 && password.indexOf('>') == -1 && password.indexOf('&') == -1;
	}

	static Font fontFor(int size) {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
		        size == 0 ? Font.SIZE_SMALL : size == 2 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM);
	}
}
