/*
 * Keeps the settings in static fields and stores them as record 1 of the "settings" record store:
 * six UTF strings, a boolean and an int. load must read them in the same order that save writes
 * them. load keeps the current values when the store has no record. Both methods swallow any
 * exception, so a failed load can leave the first fields updated and the rest unchanged.
 */
package bridano;

import java.io.*;
import javax.microedition.rms.RecordStore;

/** The settings, kept in one record. */
final class Settings {
	static String username = "", password = "", protocol = "", phoneNumber = "", sessionKey = "";
	static String language = "en";
	static boolean autoLanguage = true;
	static int fontSize = 1;

	static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("settings", true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				username = in.readUTF();
				password = in.readUTF();
				protocol = in.readUTF();
				phoneNumber = in.readUTF();
				sessionKey = in.readUTF();
				language = in.readUTF();
				autoLanguage = in.readBoolean();
				fontSize = in.readInt();
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(username);
			out.writeUTF(password);
			out.writeUTF(protocol);
			out.writeUTF(phoneNumber);
			out.writeUTF(sessionKey);
			out.writeUTF(language);
			out.writeBoolean(autoLanguage);
			out.writeInt(fontSize);
			RecordStore store = RecordStore.openRecordStore("settings", true);
			// setRecord needs record 1 to exist, so an empty record is added first.
			if (store.getNumRecords() == 0)
				store.addRecord(null, 0, 0);
			store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
