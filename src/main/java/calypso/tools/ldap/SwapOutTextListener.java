package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener stores the text of the port field as the saved port value and
 * shows the saved SSL port value in its place.
 */
class SwapOutTextListener implements ActionListener {
	/**
	 * Holds a reference to the connection panel as the owner of the current
	 * class instance.
	 */
	private final LdapConnectionPanel owner;

	/**
	 * Creates a new instance of an object of this type.
	 * @param oOwner a reference to	the object from whom the current instance is
	 * created.
	 */
	SwapOutTextListener(final LdapConnectionPanel oOwner) {
		this.owner = oOwner;
	} // SwapOutTextListener

	/**
	 * Saves the current text and shows the other saved value.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		this.owner.savedPort = this.owner.portField.getText();
		this.owner.portField.setText(this.owner.savedSslPort);
	} // actionPerformed
} // SwapOutTextListener
