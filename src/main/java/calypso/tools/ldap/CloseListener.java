package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener hides the owning dialog.
 */
class CloseListener implements ActionListener {
	/**
	 * Holds a reference to the dialog object that created this instance.
	 */
	private final LdapSettingsDialog owner;

	/**
	 * Creates a new instance of an object of this type.
	 * @param oOwner a reference to	the object from whom the current instance
	 * is created, used to call methods belonging to that class
	 */
	CloseListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // CloseListener

	/**
	 * Hides the current dialog.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		this.owner.setVisible(false);
	} // actionPerformed
} // CloseListener
