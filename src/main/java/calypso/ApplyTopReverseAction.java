/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from storeNames and storeIds
 * to ids and values, passing tagList. Only if that returns true does it call
 * ListTransfer.moveSelected from tagList to copyList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTopReverseAction implements ActionListener {
    private final EntryDialog frame;

    ApplyTopReverseAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected tags to the second column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.storeNames, frame.storeIds,
                frame.ids, frame.values, frame.tagList);
        if (ok) {
            ListTransfer.moveSelected(frame.tagList, frame.copyList);
        }
    }
}
