/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from tempList and flagList to
 * folderNames and folderIds, passing leftList. Only if that returns true does it call
 * ListTransfer.moveSelected from leftList to rightList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyBottomAction implements ActionListener {
    private final EntryDialog frame;

    ApplyBottomAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected first-column entries back to the existing names. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.tempList, frame.flagList,
                frame.folderNames, frame.folderIds, frame.leftList);
        if (ok) {
            ListTransfer.moveSelected(frame.leftList, frame.rightList);
        }
    }
}
