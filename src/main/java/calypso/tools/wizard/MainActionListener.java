/*
 * Sends the bound action, whatever its source, to the static MainWindow.performAction for its
 * window, without inspecting the event.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionListener implements ActionListener {
    private final MainWindow window;

    MainActionListener(MainWindow owner) {
        window = owner;
    }

    public void actionPerformed(ActionEvent event) {
        MainWindow.performAction(window);
    }
}
