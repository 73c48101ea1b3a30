package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTopReverseAction implements ActionListener {
    private final EntryDialog2 frame;

    ApplyTopReverseAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Moves the selected tags to the second column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.tagList, frame.extraNames,
                frame.secondColumn, frame.secondValues, frame.tabTwoList);
        if (ok) {
            ListTransfer.moveSelected(frame.tabTwoList, frame.tabTwoSecondList);
        }
    }
}
