package calypso.Network.SoftwareUpgrades;

import java.util.TimerTask;

/**
 * Tarea que cancela el temporizador del actualizador y le envía un reporte.
 */
class ConnectTimeoutTask extends TimerTask {

	private final SoftwareUpgrader owner;

	ConnectTimeoutTask(SoftwareUpgrader upgrader) {
		this.owner = upgrader;
	}

	public void run() {
		SoftwareUpgrader.getConnectTimer(owner).cancel();
		SoftwareUpgrader.setWaitingForServer(owner, false);

		SoftwareUpgrader.forwardStatus(owner, "^" + SoftwareUpgrader.getUpgradeId(owner), -1);
	}
}
