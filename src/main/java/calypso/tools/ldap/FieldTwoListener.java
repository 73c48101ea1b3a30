package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener copies result entry 2 into the port field.
 */
class FieldTwoListener implements ActionListener {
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
	FieldTwoListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // FieldTwoListener

	/**
	 * Puts the trimmed text of result entry 2 into the port field.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		this.owner.portField.setText(this.owner.results.get(2)
				.toString()
				.trim());
	} // actionPerformed
} // FieldTwoListener
