package calypso.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import calypso.FileEntry;
import calypso.Session2;
import calypso.Configuration.AppConfig;
import calypso.Network.NetworkConstants;
import calypso.Network.Protocol.AccountPacket;
import calypso.Network.Protocol.LoginPacket;
import calypso.Network.Protocol.RegisterPacket;
import calypso.Network.Sockets.SocketExchange;

public class AppUtilities {
	public static int flag;

	private static FileHandler handler;

	public AppUtilities() {
	}

	public static String toHexUpper(String value) {
		if (value == null)
			return "";
		try {
			return String.format("%016X", Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static String currentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
	}

	public static String logPrefix() {
		return currentTimestamp();
	}

	public static synchronized FileHandler configureHandler() {
		if (handler == null) {
			String[] dirs = { System.getProperty("user.home"), System.getProperty("java.io.tmpdir") };
			for (int i = 0; i < dirs.length && handler == null; i++) {
				try {
					handler = new FileHandler(new File(dirs[i], "calypso%u.log").getPath(), true);
				} catch (IOException e) {
					handler = null;
				} catch (SecurityException e) {
					handler = null;
				}
			}
			if (handler == null)
				throw new IllegalStateException("log file");
			handler.setFormatter(new SimpleFormatter());
			handler.setLevel(Level.INFO);
		}
		return handler;
	}

	public static int getBit(byte value, int bit) {
		return (value >> bit) & 1;
	}

	public static String unhash(String id) {
		return toHexUpper(id);
	}

	public static String shortName(String id) {
		return toHexUpper(id);
	}

	public static String encodeLong(long value) {
		return toHexUpper("" + value);
	}

	public static String formatHost(String host) {
		return host == null ? "" : host.trim();
	}

	public static String escapeQuotes(String text) {
		if (text == null)
			return "";
		return text.replace("'", "''");
	}

	public static String escapeSql(String text) {
		return escapeQuotes(text);
	}

	public static String normalize(String text) {
		return escapeQuotes(text == null ? "" : text.trim());
	}

	public static String stripNonPrintable(String text) {
		if (text == null)
			return "";
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0x20 && c != 0x7f)
				sb.append(c);
		}
		return sb.toString();
	}

	public static String formatText(String text) {
		return stripNonPrintable(text).trim();
	}

	public static boolean isValidVersion(String text) {
		return text != null && text.trim().length() > 0
				&& stripNonPrintable(text).length() == text.length();
	}

	public static String encryptToBase64(String text) {
		if (text == null)
			return "";
		return Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String decryptBase64(String text) {
		if (text == null)
			return "";
		try {
			return new String(Base64.getDecoder().decode(text.trim()), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	public static String digestPair(String title, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(String.valueOf(title).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			md.update(String.valueOf(salt).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			byte[] d = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < d.length; i++)
				sb.append(String.format("%02X", d[i] & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	public static Vector getMemoryInfo() {
		Runtime rt = Runtime.getRuntime();
		Vector v = new Vector(3);
		v.add(Long.valueOf(rt.totalMemory()));
		v.add(Long.valueOf(rt.freeMemory()));
		v.add(Long.valueOf(rt.maxMemory()));
		return v;
	}

	public static boolean checkLicense(long id) {
		return checkLicense("" + id);
	}

	public static boolean checkLicense(String id) {
		return false;
	}

	public static boolean checkAccess() {
		return new AppConfig().getConfirm();
	}

	public static boolean hasActiveEntry(Session2 session) {
		return session != null;
	}

	/** Sends the entry to the unit at host as a RegisterPacket; true when the unit's reply is well formed. */
	public static boolean syncRecord(String host, FileEntry entry, Object database, Object listener, int timeout)
			throws Exception {
		RegisterPacket request = new RegisterPacket(Long.parseLong(entry.getAccountId()), entry.getName(),
				entry.getDescription(), entry.isEnabled() ? 1 : 0);
		byte[] reply = new SocketExchange().exchange(19, request.buildBytes(), timeout, host, NetworkConstants.TCP_PORT);
		return reply != null && !new RegisterPacket(reply).isValid();
	}

	/** Sends the entry to the unit at host as its login and account messages; true when the unit accepts both. */
	public static boolean sendAndVerify(String host, FileEntry entry, Object database, Object listener, int timeout)
			throws Exception {
		long id = Long.parseLong(entry.getAccountId());
		byte[] reply = new SocketExchange().exchange(19, new LoginPacket(id, entry.getName(), entry.getDescription()).buildBytes(),
				timeout, host, NetworkConstants.TCP_PORT);
		if (reply == null)
			return false;
		LoginPacket login = new LoginPacket(reply);
		if (login.isValid() || login.isFlagSet())
			return false;
		reply = new SocketExchange().exchange(19, new AccountPacket(id, id, entry.getName()).buildBytes(), timeout, host,
				NetworkConstants.TCP_PORT);
		if (reply == null)
			return false;
		AccountPacket account = new AccountPacket(reply);
		return !account.isValid() && !account.isFlagSet();
	}

	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	public static void centerDialog(JDialog dialog) {
		Window owner = dialog.getOwner();
		if (owner == null || !owner.isShowing()) {
			centerWindow(dialog);
			return;
		}
		Rectangle r = owner.getBounds();
		Dimension size = dialog.getSize();
		dialog.setLocation(Math.max(0, r.x + (r.width - size.width) / 2), Math.max(0, r.y + (r.height - size.height) / 2));
	}

	public void keepDialogCentered(Window window) {
		window.addComponentListener(new AppUtilities_window_componentAdapter(this));
	}

	void window_componentResized(ComponentEvent e) {
		Window window = (Window) e.getComponent();
		if (window instanceof JDialog)
			centerDialog((JDialog) window);
		else
			centerWindow(window);
	}

	public String buildSummary(Session2 session, Object filter, int level) {
		return "";
	}

	public void launch(Component owner) {
		Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		if (window != null) {
			window.toFront();
			window.requestFocus();
		}
	}
}

class AppUtilities_window_componentAdapter extends ComponentAdapter {
	AppUtilities adaptee;

	AppUtilities_window_componentAdapter(AppUtilities adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.window_componentResized(e);
	}
}
