package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyRightAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyRightAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected extra values to the tag list. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.extraValues, frame.extraFlags,
                frame.tagList, frame.extraNames, frame.tabTwoThirdList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoThirdList, frame.tabTwoList);
        }
    }
}
