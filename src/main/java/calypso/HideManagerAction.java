/*
 * Button handler that hides its DeleteItemDialog through setVisible(false); no deletion or
 * confirmation happens on this path.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideManagerAction implements ActionListener {
    private final DeleteItemDialog manager;

    HideManagerAction(DeleteItemDialog manager) {
        this.manager = manager;
    }

    // Hides the manager.
    public void actionPerformed(ActionEvent evt) {
        manager.setVisible(false);
    }
}
