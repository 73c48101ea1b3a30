package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener passes the action on to the owning dialog's
 * <code>showHelpFrom</code> routine.
 */
class ResetListener implements ActionListener {
	/**
	 * Holds a reference to this class's parent object, in order that methods
	 * belonging to that object may be called as required.
	 */
	private final LdapSettingsDialog owner;

	/**
	 * Creates a new instance of an object of this type.
	 * @param oOwner a reference to	the object from whom the current instance is
	 * created, so that methods belonging to that object may be called
	 */
	ResetListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // ResetListener

	/**
	 * Calls the owning dialog's <code>showHelpFrom</code> routine.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		LdapSettingsDialog.showHelpFrom(this.owner);
	} // actionPerformed
} // ResetListener
