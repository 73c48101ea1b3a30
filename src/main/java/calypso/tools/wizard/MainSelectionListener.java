/*
 * Refreshes MainWindow's selection handling through MainWindow.refreshSelection once a list
 * selection change has settled.
 */
package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MainSelectionListener implements ListSelectionListener {
    private final MainWindow window;

    MainSelectionListener(MainWindow owner) {
        window = owner;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Events fired while the selection is still adjusting are skipped, so one refresh runs per
        // finished change.
        if(!event.getValueIsAdjusting())
            MainWindow.refreshSelection(window);
    }
}
