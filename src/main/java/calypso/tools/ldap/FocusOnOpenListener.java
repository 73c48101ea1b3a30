package calypso.tools.ldap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This listener is called when the dialog is opened, and moves the focus to
 * the Cancel button.
 */
class FocusOnOpenListener extends WindowAdapter {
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
	FocusOnOpenListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // FocusOnOpenListener

	/**
	 * Sets the focus to the Cancel button.
	 * @param oEvent an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void windowOpened(final WindowEvent oEvent) {
		this.owner.cancelButton.requestFocus();
	} // windowOpened
} // FocusOnOpenListener
