/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from storeNames and storeIds
 * to scratch and tags, passing tagList. Only if that returns true does it call
 * ListTransfer.moveSelected from tagList to sourceList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTopAction implements ActionListener {
    private final EntryDialog frame;

    ApplyTopAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected tags to the extra values. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.storeNames, frame.storeIds,
                frame.scratch, frame.tags, frame.tagList);
        if (ok) {
            ListTransfer.moveSelected(frame.tagList, frame.sourceList);
        }
    }
}
