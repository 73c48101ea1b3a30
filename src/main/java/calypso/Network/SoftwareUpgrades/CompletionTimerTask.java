/*
 * Builds a completion line from the owner's version and the current timestamp, then forwards it to
 * the owner's log. It then cancels the owner's timeout timer and clears its in-progress flag. All
 * of this state belongs to the SoftwareUpgrader given at construction and is reached through that
 * class's static accessors.
 */
package calypso.Network.SoftwareUpgrades;

import calypso.Utilities.AppUtilities;

import java.util.TimerTask;

/**
 * Tarea que marca la actualización como completa y limpia el estado.
 */
class CompletionTimerTask extends TimerTask {

	private final SoftwareUpgrader owner;

	CompletionTimerTask(SoftwareUpgrader upgrader) {
		this.owner = upgrader;
	}

	public void run() {
		String completionMessage =
		decodeString("")
			+ SoftwareUpgrader.getVersion(owner)
		    + decodeString("")
				+ AppUtilities.currentTimestamp();
		SoftwareUpgrader.forwardLog(owner, completionMessage, true);
		// The timeout timer is cancelled only after the completion line is logged, so it cannot
		// run once the upgrade has been reported complete.
		SoftwareUpgrader.getTimeoutTimer(owner).cancel();
		SoftwareUpgrader.setInProgress(owner, false);
	}

	// XOR con una clave rotativa de cinco valores
	private static String decodeString(String encoded) {
	    char[] chars = encoded.toCharArray();
	    if (chars.length == 0) return "";
	    int i = 0;
	    do {
	      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 43 : i % 5 == 1 ? 104 : i % 5 == 2 ? 48 : i % 5 == 3 ? 12 : 45));
	      i++;
	    } while (i < chars.length);
	    return new String(chars);
	}
}
