/*
 * Enables MainWindow's action button on every list selection event, including events fired while
 * the selection is still adjusting.
 */
package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnableListener implements ListSelectionListener {
    private final MainWindow window;

    SelectionEnableListener(MainWindow owner) {
        window = owner;
    }

    public void valueChanged(ListSelectionEvent event) {
        event.getValueIsAdjusting();
        window.actionButton.setEnabled(true);
    }
}
