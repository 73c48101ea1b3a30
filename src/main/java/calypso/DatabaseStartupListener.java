/*
 * Receives the status report from the task it is registered on for a DatabaseStartupTask. It
 * prints a line, clears the task's waiting flag so its polling loop ends, and stores the reported
 * status as success. The message argument is not used.
 */
package calypso;

import calypso.tools.database.StatusListener;

class DatabaseStartupListener implements StatusListener {
	private final DatabaseStartupTask owner;

	DatabaseStartupListener(DatabaseStartupTask owner) {
		this.owner = owner;
	}

	@Override
	public void onStatus(boolean status, String message) {
		System.out.println(decodeString(""));
		owner.waiting = false;
		owner.success = status;
	}

	private static String decodeString(String s) {
		char[] array = s.toCharArray();
		for (int i = 0, len = array.length; i < len; i++) {
			int key = 12;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 89;
				break;
			}
			array[i] ^= key;
		}
		return new String(array);
	}
}
