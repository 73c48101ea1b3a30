package calypso.Network.Dialogs;

public class Messages {
	public static String get(int id) {
		return calypso.Messages.lookup("net." + id);
	}

	public static String getText(int id) {
		return get(id);
	}

	public static String getLabel(int id) {
		return get(id);
	}

	public static String getMessage(int id) {
		return get(id);
	}

	public static String getStatusText(int id) {
		return get(id);
	}

	public static String messageAlt(int id) {
		return get(id);
	}
}
