/*
 * Logs in over XMPP on its own thread. run takes the domain from the username or the protocol
 * setting, opens a socket to port 5222 and, through send, exchanges the stream header, an optional
 * in-band registration, an auth query and presence. The id attribute of the server's stream header
 * becomes the saved session key. Any IOException, including an error stanza that send raises,
 * disconnects and shows the account form with its message.
 */
package bridano;

import java.io.*;
import javax.microedition.io.*;

/** The XMPP session: in-band registration when asked, then a jabber:iq:auth login. */
final class SessionManager implements Runnable {
	static final SessionManager instance = new SessionManager();
	private StreamConnection connection;
	private InputStream in;
	private OutputStream out;
	private int depth;

	static void connect() {
		new Thread(instance).start();
	}

	public void run() {
		String user = Settings.username;
		int at = user.indexOf('@');
		String domain = at != -1 ? user.substring(at + 1)
		        : Settings.protocol.equals("Google Talk") ? "gmail.com"
		        : Settings.protocol.equals("Gizmo Project") ? "chat.gizmoproject.com" : "im.example";
		// query begins by closing the xmlns attribute, so both queries append it right after their
		// namespace.
		String query = "'><username>" + (at != -1 ? user.substring(0, at) : user)
		        + "</username><password>" + Settings.password + "</password>";
		try {
			disconnect();
			depth = 0;
			connection = (StreamConnection) Connector.open("socket://" + domain + ":5222");
			in = connection.openInputStream();
			out = connection.openOutputStream();
			String header = send("<stream:stream to='" + domain
			        + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>", "<stream");
			if (Settings.protocol.equals("Register New SyriaTalk Account"))
				send("<iq type='set' id='reg'><query xmlns='jabber:iq:register" + query + "</query></iq>", "<iq");
			send("<iq type='set' id='auth'><query xmlns='jabber:iq:auth" + query
			        + "<resource>phone</resource></query></iq>", "<iq");
			send("<presence/>", null);
			int id = header.indexOf(" id='") + 5;
			Settings.sessionKey = header.substring(id, header.indexOf('\'', id));
			Settings.save();
		} catch (IOException e) {
			disconnect();
			new AccountSetupForm(Host.instance, e.getMessage(), false).show(null);
		}
	}

	void disconnect() {
		try {
			if (connection != null) {
				send("</stream:stream>", null);
				in.close();
				out.close();
				connection.close();
			}
		} catch (IOException e) {
		}
		connection = null;
	}

	/** Sends xml, then reads up to the element that holds reply; an error throws its condition. */
	private String send(String xml, String reply) throws IOException {
		out.write(xml.getBytes("UTF-8"));
		out.flush();
		String element = "";
		while (reply != null && element.indexOf(reply) == -1)
			element = read();
		// Adding 1 maps indexOf's -1 to 0, so 0 means no error. Otherwise the condition is the
		// name of the next element, read up to its first space.
		int condition = element.indexOf("<error") + 1;
		if (condition != 0) {
			condition = element.indexOf('<', condition) + 1;
			throw new IOException(element.substring(condition, element.indexOf(' ', condition)));
		}
		return element;
	}

	/** Reads up to the end of the stream's opening tag, or of one whole stanza. */
	private String read() throws IOException {
		StringBuffer xml = new StringBuffer();
		// depth counts open tags, the stream tag included: <x adds one, </ and /> take one away,
		// and <? changes nothing. Reading stops at > once depth is 1 or less.
		for (int last = 0, c = 0; c != '>' || depth > 1; last = c) {
			if ((c = in.read()) == -1)
				throw new IOException("closed");
			xml.append((char) c);
			if (last == '<' && c != '?')
				depth += c == '/' ? -1 : 1;
			else if (last == '/' && c == '>')
				depth--;
		}
		return xml.toString();
	}
}
