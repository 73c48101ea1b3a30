package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener copies result entry 6 into the replica port field.
 */
class FieldSixListener implements ActionListener {
	/**
	 * Holds a reference to the settings dialog as the owner of the current
	 * class instance.
	 */
	private final LdapSettingsDialog owner;

	/**
	 * Creates a new instance of an object of this type.
	 * @param oOwner a reference to	the object from whom the current instance is
	 * created.
	 */
	FieldSixListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // FieldSixListener

	/**
	 * Puts the trimmed text of result entry 6 into the replica port field.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		this.owner.replicaPortField.setText(this.owner.results.get(6)
				.toString()
				.trim());
	} // actionPerformed
} // FieldSixListener
