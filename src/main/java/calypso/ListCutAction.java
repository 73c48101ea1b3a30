/*
 * Moves the selected entries of the account dialog's first group list into its second group list,
 * behind the same selection-size limit check used for copying. A rejected count shows an
 * information message and moves nothing. An accepted count updates the group and user collections
 * through ListMover, moves the rows on screen, and hands the gathered entries to the user panel
 * with arguments true and 0.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ListCutAction implements ActionListener {
	
	ListCutAction(AccountCreateDialog panel) {
		this.owner = panel;
	}

	public void actionPerformed(ActionEvent event) {
		// The selection size, for example 3 for three chosen rows, is counted before anything
		// moves.
		int i = owner.firstGroupList.getSelectedValues().length;
		
		if (AccountCreateDialog.checkLimitFor(owner, i)) {
			AccountCreateDialog.showInfoFor(owner, 
							AccountCreateDialog.messages.getString(decode("")), 
							AccountCreateDialog.messages.getString(decode("")));
			return;
		} else {
			// The wait cursor is set only once the limit check has passed.
			AccountCreateDialog.setWaitCursorFor(owner, true);
			Vector updated = new Vector(0);
			if (ListMover.moveSelectedInto(owner.groupNameCache,
								    owner.groupValues,
								    owner.userSelection,
								    owner.userIds,
								    owner.firstGroupList,
								    updated)) {
				ListTransfer.moveSelected(owner.firstGroupList, owner.secondGroupList);
				owner.userPanel.applyEntries(updated, true, 0);
			}
			AccountCreateDialog.setWaitCursorFor(owner, false);
			return;
		}
	}

	// reverses the xor applied to resource keys
	private static String decode(String text) {
		// Each position is xored with the key picked by index % 5, so positions 0 and 5 share one
		// key. An empty input returns at once because the do-while would otherwise touch chars[0].
		char[] chars = text.toCharArray();
		if (chars.length == 0) return "";
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 34;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars);
	}
	
	private final AccountCreateDialog owner;

}
