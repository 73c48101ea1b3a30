package calypso.tools.emulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for selections in the main (left-hand) combo box.
 */
class ComboSelectionListener implements ActionListener {
	/**
	 * Holds a reference to the panel whose owner object is notified.
	 */
	private final EmulationPanel owner;

	/**
	 * Creates a new instance of an object of this type.
	 * @param oOwner a reference to	the panel from whom the current instance is
	 * created, used to reach that panel's owner
	 */
	ComboSelectionListener(final EmulationPanel oOwner) {
		this.owner = oOwner;
	} // ComboSelectionListener

	/**
	 * Called when a selection has been made in the combo box; passes the
	 * change on to the dialog that owns the panel.
	 * @param oAction an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void actionPerformed(final ActionEvent oAction) {
		EmulationPanel.getOwner(this.owner).updateSpin();
	} // actionPerformed
} // ComboSelectionListener
