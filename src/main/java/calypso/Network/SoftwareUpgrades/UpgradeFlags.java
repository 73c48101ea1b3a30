package calypso.Network.SoftwareUpgrades;

/**
 * Indicador de depuración de las tareas de actualización.
 */
class UpgradeFlags {

	static int mode;
}
