package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFrameAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyFrameAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected second-column entries to the tag list. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.secondColumn, frame.secondValues,
                frame.tagList, frame.extraNames, frame.tabTwoSecondList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoSecondList, frame.tabTwoList);
        }
    }
}
