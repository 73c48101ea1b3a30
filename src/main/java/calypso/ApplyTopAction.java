package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTopAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyTopAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected tags to the extra values. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.tagList, frame.extraNames,
                frame.extraValues, frame.extraFlags, frame.tabTwoList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoList, frame.tabTwoThirdList);
        }
    }
}
