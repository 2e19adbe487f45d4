/*
 * Stand-in for the phone's SMS network inside MicroEmulator 2.0.4, loaded with
 * MicroEmulator's "--impl sms.SmsNetwork". It never answers by itself: only a
 * test's own call to deliver(port, text) brings an incoming text.
 * "sms://NUMBER:PORT" opens a sender, "sms://:PORT" opens a receiver on PORT.
 */
package sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public final class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization {
	private static final String PREFIX = "sms://";
	private static final Vector sent = new Vector();
	/** Integer port -> open receiver Conn. */
	private static final Hashtable receivers = new Hashtable();

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {}

	/** The phone frees the ports of a MIDlet that has ended. */
	public void notifyMIDletDestroyed() {
		for (Enumeration open = ((Hashtable) receivers.clone()).elements(); open.hasMoreElements(); ) {
			((Conn) open.nextElement()).close();
		}
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		String rest = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
		int colon = rest.lastIndexOf(':');
		if (colon > 0) {
			return new Conn(PREFIX + rest, -1);
		}
		int port = Integer.parseInt(rest.substring(1));
		synchronized (receivers) {
			Integer key = new Integer(port);
			if (receivers.containsKey(key)) {
				throw new IOException("port " + port + " already in use");
			}
			Conn conn = new Conn(PREFIX + rest, port);
			receivers.put(key, conn);
			return conn;
		}
	}

	public static Vector getSentMessages() {
		return sent;
	}

	/** Test-only: delivers a text to the receiver on port; false when none is open. */
	public static boolean deliver(int port, String text) {
		Conn conn = (Conn) receivers.get(new Integer(port));
		if (conn == null) {
			return false;
		}
		Text message = new Text("sms://+0000000");
		message.setPayloadText(text);
		MessageListener listener;
		synchronized (conn) {
			conn.queue.addElement(message);
			conn.notifyAll();
			listener = conn.listener;
		}
		if (listener != null) {
			listener.notifyIncomingMessage(conn);
		}
		return true;
	}

	private static final class Text implements TextMessage {
		private String address;
		private String text;

		Text(String address) { this.address = address; }

		public String getAddress() { return address; }
		public void setAddress(String address) { this.address = address; }
		/**
		 * Received texts get no timestamp in this stub, whereas in WMA only a message created for
		 * sending returns null.
		 */
		public Date getTimestamp() { return null; }
		public String getPayloadText() { return text; }
		public void setPayloadText(String text) { this.text = text; }
	}

	private static final class Conn implements MessageConnection {
		private final String url;
		private final int port; // -1 for a sender
		final Vector queue = new Vector();
		MessageListener listener;
		private boolean closed;

		Conn(String url, int port) { this.url = url; this.port = port; }

		public Message newMessage(String type) {
			return newMessage(type, port < 0 ? url : null);
		}

		/**
		 * The type is ignored and a text message is always made, while WMA's MessageConnection
		 * returns a BinaryMessage for the binary type.
		 */
		public Message newMessage(String type, String address) {
			return new Text(address);
		}

		/**
		 * Always one segment here, whatever the payload length, where WMA counts the segments the
		 * message needs.
		 */
		public int numberOfSegments(Message message) { return 1; }

		public void send(Message message) throws IOException {
			Text text = (Text) message;
			System.out.println("SMS to " + text.getAddress().substring(PREFIX.length()) + ": " + text.getPayloadText());
			sent.addElement(text);
		}

		public synchronized Message receive() throws IOException {
			while (queue.isEmpty() && !closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException("interrupted");
				}
			}
			if (closed) {
				throw new InterruptedIOException("connection closed");
			}
			Message message = (Message) queue.elementAt(0);
			queue.removeElementAt(0);
			return message;
		}

		public synchronized void setMessageListener(MessageListener listener) {
			this.listener = listener;
		}

		public void close() {
			if (port >= 0) {
				synchronized (receivers) {
					Integer key = new Integer(port);
					if (receivers.get(key) == this) {
						receivers.remove(key);
					}
				}
			}
			synchronized (this) {
				closed = true;
				notifyAll();
			}
		}
	}
}
