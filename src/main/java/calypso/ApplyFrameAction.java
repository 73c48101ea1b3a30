/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from ids and values to
 * storeNames and storeIds, passing copyList. Only if that returns true does it call
 * ListTransfer.moveSelected from copyList to tagList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFrameAction implements ActionListener {
    private final EntryDialog frame;

    ApplyFrameAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected second-column entries to the tag list. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.ids, frame.values,
                frame.storeNames, frame.storeIds, frame.copyList);
        if (ok) {
            ListTransfer.moveSelected(frame.copyList, frame.tagList);
        }
    }
}
