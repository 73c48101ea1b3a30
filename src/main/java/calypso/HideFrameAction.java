package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideFrameAction implements ActionListener {
    private final EntryDialog2 frame;

    HideFrameAction(EntryDialog2 frame) {
        this.frame = frame;
    }

    /** Hides the window. */
    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
    }
}
