/*
 * Button handler that hides its ItemSendDialog with setVisible(false). Since it is not disposed,
 * the dialog can be shown again later.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideControllerAction implements ActionListener {
    private final ItemSendDialog controller;

    HideControllerAction(ItemSendDialog controller) {
        this.controller = controller;
    }

    // Hides the controller.
    public void actionPerformed(ActionEvent evt) {
        controller.setVisible(false);
    }
}
