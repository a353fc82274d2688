package bridano;

import java.util.Hashtable;

/** Country calling codes and their regions, from the ITU list. */
final class PhoneFormatter {
	private static final Hashtable regions = StringTable.load("/countries.txt");

	/** The code that the number starts with, as "+7", or "". */
	static String countryCode(String number) {
		for (int length = 2; length <= 4 && length <= number.length(); length++)
			if (regions.containsKey(number.substring(1, length)))
				return number.substring(0, length);
		return "";
	}

	static String regionName(String code) {
		return (String) regions.get(code.substring(1));
	}
}
