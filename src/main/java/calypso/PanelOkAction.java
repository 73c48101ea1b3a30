/*
 * Moves the selected entries of the profile dialog's group list box into its key list, guarded by
 * tryAddBytesFor on the selection size. A true result shows a message and moves nothing. Otherwise
 * ListMover shifts the tertiary collections into the quaternary collections and ListTransfer moves
 * the rows. The keys tab then gets the gathered entries, and the dialog is flagged modified and
 * key-changed.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PanelOkAction implements ActionListener {
	PanelOkAction(ProfileDialog profiledialog) {
	    	this.owner = profiledialog;
	    }
	
	public void actionPerformed(ActionEvent actionevent) {
		ProfileDialog.setBusyCursorFor(owner, true);
		
		// The selection size is taken first; for example, two chosen rows ask tryAddBytesFor to
		// accept 2.
		int i = owner.groupListBox.getSelectedValues().length;
		
		if (ProfileDialog.tryAddBytesFor(owner, i)) {
			ProfileDialog.showMessageFor(owner, owner.messages.getString(decode("")), 
								owner.messages.getString(decode("")));  
			// The busy cursor is cleared on this early return because it was set before the guard.
			ProfileDialog.setBusyCursorFor(owner, false);
			return;
		} else {
			Vector updated = new Vector(0);
			if (ListMover.moveSelectedInto(owner.tertiaryNames, 
									owner.tertiaryIds, 
									owner.quaternaryNames,
									owner.quaternaryIds,
									owner.groupListBox,
									updated)) {
				ListTransfer.moveSelected(owner.groupListBox, owner.keyList);
				// Here the keys tab is updated before the flags, whereas the other profile actions
				// set the flags first.
				owner.keysTab.applyEntries(updated, true, 0);
				owner.setModified(true);
				owner.setKeyChanged(true);
			}
			ProfileDialog.setBusyCursorFor(owner, false);
			return;
		}
	}

	// reverses the xor applied to resource keys
	private static String decode(String text) {
		// Each character is xored with the key for index % 5, cycling every five positions. Empty
		// input returns directly so that the do-while never runs on an empty array.
		char[] chars = text.toCharArray();
		if (chars.length == 0) return "";
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 71;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars);
	}
	
	private final ProfileDialog owner;
}
