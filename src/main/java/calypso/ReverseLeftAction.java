/*
 * Button handler for an EntryDialog. It calls ListMover.moveAll from folderNames and folderIds to
 * tempList and flagList, passing rightList. Only if that returns true does it call
 * ListTransfer.moveAll from rightList to leftList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseLeftAction implements ActionListener {
    private final EntryDialog frame;

    ReverseLeftAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves all existing names to the first column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(frame.folderNames, frame.folderIds,
                frame.tempList, frame.flagList, frame.rightList);
        if (ok) {
            ListTransfer.moveAll(frame.rightList, frame.leftList);
        }
    }
}
