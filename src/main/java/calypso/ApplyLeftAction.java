/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from folderNames and
 * folderIds to tempList and flagList, passing rightList. Only if that returns true does it call
 * ListTransfer.moveSelected from rightList to leftList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyLeftAction implements ActionListener {
    private final EntryDialog frame;

    ApplyLeftAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected existing names to the first column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.folderNames, frame.folderIds,
                frame.tempList, frame.flagList, frame.rightList);
        if (ok) {
            ListTransfer.moveSelected(frame.rightList, frame.leftList);
        }
    }
}
