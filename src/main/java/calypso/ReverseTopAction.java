/*
 * Button handler for an EntryDialog. It calls ListMover.moveAll from tempList and flagList to
 * folderNames and folderIds, passing leftList. Only if that returns true does it call
 * ListTransfer.moveAll from leftList to rightList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseTopAction implements ActionListener {
    private final EntryDialog frame;

    ReverseTopAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves all first-column entries back to the existing names. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(frame.tempList, frame.flagList,
                frame.folderNames, frame.folderIds, frame.leftList);
        if (ok) {
            ListTransfer.moveAll(frame.leftList, frame.rightList);
        }
    }
}
