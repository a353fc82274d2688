/*
 * Loads icon PNG number id from /icons, and gives null if it cannot be read.
 */
package bridano;

import java.io.IOException;
import javax.microedition.lcdui.Image;

final class IconLoader {
	static Image get(int id) {
		try {
			return Image.createImage("/icons/" + id + ".png");
		} catch (IOException e) {
			return null;
		}
	}
}
