/*
 * Action listener whose handler ignores the event and does nothing.
 */
package calypso.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener
            implements ActionListener
    {
        private final TimeoutDialog owner;

        NoOpActionListener(TimeoutDialog dialog)
        {
            owner=dialog;
        }

        public void actionPerformed(ActionEvent e){}
    }
