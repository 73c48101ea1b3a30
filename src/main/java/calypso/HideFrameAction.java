/*
 * Button handler that hides its EntryDialog without the validateDialog check that
 * HideIfReadyAction runs first.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideFrameAction implements ActionListener {
    private final EntryDialog frame;

    HideFrameAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Hides the window. */
    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
    }
}
