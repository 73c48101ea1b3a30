package calypso.tools.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Attends to the no-authentication radio button, enabling the tabs of the
 * owning dialog when it is not selected.
 */
class FirstCheckListener implements ActionListener {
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
	FirstCheckListener(final LdapSettingsDialog oOwner) {
		this.owner = oOwner;
	} // FirstCheckListener

	/**
	 * Enables or disables the tabs of the owning dialog.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		LdapSettingsDialog.setTabsEnabledFrom(this.owner,
			!this.owner.noAuthRadio.isSelected());
	} // actionPerformed
} // FirstCheckListener
