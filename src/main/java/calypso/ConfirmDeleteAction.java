/*
 * Delete button handler for a DeleteItemDialog. When an item is selected in its list, it shows a
 * yes/no confirmation, and only a yes answer calls DeleteItemDialog.handleDelete.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmDeleteAction implements ActionListener {
    private final DeleteItemDialog manager;

    ConfirmDeleteAction(DeleteItemDialog manager) {
        this.manager = manager;
    }

    // Asks for confirmation before removing the selected item.
    public void actionPerformed(ActionEvent evt) {
        int idx = manager.list.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, so the click is ignored without
        // showing a prompt.
        if (idx < 0) {
            return;
        }
        String prompt = Messages.get(114);
        String title = Messages.get(113);
        int answer = JOptionPane.showConfirmDialog(manager.panel, prompt,
                title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Answering no, or closing the prompt, leaves the list unchanged.
        if (answer == JOptionPane.YES_OPTION) {
            DeleteItemDialog.handleDelete(manager);
        }
    }
}
