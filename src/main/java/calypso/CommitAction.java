/*
 * Button handler that passes its dialog to the static SearchDialog2.handleOk, the same routine
 * EnterKeyAdapter runs when Enter is pressed.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitAction implements ActionListener {
    private final SearchDialog2 dialog;

    CommitAction(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    /** Runs the dialog's OK handling. */
    public void actionPerformed(ActionEvent e) {
        SearchDialog2.handleOk(dialog);
    }
}
