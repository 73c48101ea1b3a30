/*
 * Asks the user to confirm before deleting the item selected in a DeleteItemDialog. Nothing
 * happens when no row is selected or when the user declines.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmDeleteListener implements ActionListener {

    private final DeleteItemDialog owner;

    ConfirmDeleteListener(DeleteItemDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.list.getSelectedIndex() >= 0) {
            int response = JOptionPane.showConfirmDialog(
                    owner.panel,
                    Messages.getMessage(144),
                    Messages.getMessage(143),
                    0, 3);
            // Option type 0 asks yes or no, and message type 3 shows a question icon. A response
            // of 0 is the yes answer, and only that answer reaches handleDelete.
            if (response == 0) {
                DeleteItemDialog.handleDelete(owner);
            }
        }
    }
}
