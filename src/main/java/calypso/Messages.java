package calypso;

import java.io.InputStream;
import java.util.Properties;

public class Messages {
	private static Properties table;

	private static synchronized Properties getTable() {
		if (table == null) {
			table = new Properties();
			try {
				InputStream in = Messages.class.getResourceAsStream("/messages.properties");
				if (in != null) {
					table.load(new java.io.InputStreamReader(in, "UTF-8"));
					in.close();
				}
			} catch (java.io.IOException e) {
				System.err.println(e.toString());
			}
		}
		return table;
	}

	public static String lookup(String key) {
		return getTable().getProperty(key, "");
	}

	public static String get(int id) {
		return lookup(String.valueOf(id));
	}

	public static String getText(int id) {
		return get(id);
	}

	public static String getMessage(int id) {
		return get(id);
	}

	public static String getError(int id) {
		return get(id);
	}

	public static String getErrorMessage(int id) {
		return get(id);
	}

	public static String getErrorString(int id) {
		return get(id);
	}

	public static String getLabel(int id) {
		return get(id);
	}

	public static String getString(int id) {
		return get(id);
	}

	public static String getTitle(int id) {
		return get(id);
	}

	public static String a(int id) {
		return get(id);
	}
}
