package calypso.Network.SoftwareUpgrades;

/**
 * Preparación del selector de archivos.
 */
public class FileChooserSetup {

	public FileChooserSetup() {
	}
}
