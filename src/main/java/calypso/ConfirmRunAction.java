/*
 * Send button handler for an ItemSendDialog. When an entry is selected it asks for yes/no
 * confirmation, and on yes it starts a new thread running RunControllerTask, which calls
 * ItemSendDialog.invokeSend.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmRunAction implements ActionListener {
    private final ItemSendDialog controller;

    ConfirmRunAction(ItemSendDialog controller) {
        this.controller = controller;
    }

    // Asks for confirmation, then runs the send on a worker thread.
    public void actionPerformed(ActionEvent evt) {
        int idx = controller.list.getSelectedIndex();
        // -1 means no selection, so nothing is asked or sent.
        if (idx < 0) {
            return;
        }
        String prompt = Messages.get(84);
        String title = Messages.get(83);
        int answer = JOptionPane.showConfirmDialog(controller.panel, prompt,
                title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            // The send runs on its own thread, so this handler returns at once instead of holding
            // the event dispatch thread until the send ends.
            Thread worker = new Thread(new RunControllerTask(controller));
            worker.start();
        }
    }
}
