/*
 * Holds the current language's strings, keyed by numeric id as text. setLanguage swaps in a table
 * read by load, which also parses key=value resources for other tables.
 */
package bridano;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

final class StringTable {
	private static Hashtable strings = new Hashtable();

	static void setLanguage(String language) {
		strings = load("/strings/" + language + ".txt");
	}

	static String get(int id) {
		String text = (String) strings.get(String.valueOf(id));
		// Unknown ids give an empty string, not null.
		return text == null ? "" : text;
	}

	/** Reads a UTF-8 resource of key=value lines. */
	static Hashtable load(String resource) {
		Hashtable table = new Hashtable();
		StringBuffer line = new StringBuffer();
		try {
			InputStreamReader in = new InputStreamReader(
			        StringTable.class.getResourceAsStream(resource), "UTF-8");
			// A line is stored only once its newline is read.
			for (int c = in.read(); c != -1; c = in.read())
				if (c != '\n')
					line.append((char) c);
				else {
					String text = line.toString();
					int equals = text.indexOf('=');
					// Splits at the first '=', so values may themselves contain '='.
					table.put(text.substring(0, equals), text.substring(equals + 1));
					line.setLength(0);
				}
			in.close();
		} catch (IOException e) {
		}
		return table;
	}
}
