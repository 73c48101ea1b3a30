/*
 * Hides the owning AccountDialog3 on a click, with none of the validation or saving that
 * ToggleFlagListener performs.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListenerPa implements ActionListener {

    private final AccountDialog3 owner;

    HideListenerPa(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
