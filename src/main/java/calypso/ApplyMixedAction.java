/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from ids and values to
 * scratch and tags, passing copyList. Only if that returns true does it call
 * ListTransfer.moveSelected from copyList to sourceList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyMixedAction implements ActionListener {
    private final EntryDialog frame;

    ApplyMixedAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected second-column entries to the extra values. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.ids, frame.values,
                frame.scratch, frame.tags, frame.copyList);
        if (ok) {
            ListTransfer.moveSelected(frame.copyList, frame.sourceList);
        }
    }
}
