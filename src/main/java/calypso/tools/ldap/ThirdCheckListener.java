package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Attends to the strong authentication radio button, enabling the tabs of the
 * owning dialog when it is selected.
 */
class ThirdCheckListener implements ActionListener {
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
	ThirdCheckListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // ThirdCheckListener

	/**
	 * Enables or disables the tabs of the owning dialog.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		LdapSettingsDialog.setTabsEnabledFrom(this.owner,
			this.owner.strongAuthRadio.isSelected());
	} // actionPerformed
} // ThirdCheckListener
