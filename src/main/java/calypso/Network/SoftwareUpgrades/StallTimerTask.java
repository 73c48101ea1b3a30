package calypso.Network.SoftwareUpgrades;

import java.util.TimerTask;

/**
 * Tarea que cancela el temporizador del actualizador y le envía un reporte.
 */
class StallTimerTask extends TimerTask {

	private final SoftwareUpgrader owner;

	StallTimerTask(SoftwareUpgrader upgrader) {
		this.owner = upgrader;
	}

	public void run() {
		SoftwareUpgrader.getConnectTimer(owner).cancel();

		SoftwareUpgrader.forwardReport(owner, "^" + SoftwareUpgrader.getUpgradeId(owner), -1);
	}
}
