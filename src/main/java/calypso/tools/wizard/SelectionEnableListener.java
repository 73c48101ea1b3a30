package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnableListener implements ListSelectionListener {
    private final MainWindow window;

    SelectionEnableListener(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void valueChanged(ListSelectionEvent event) {
        event.getValueIsAdjusting();
        window.actionButton.setEnabled(true);
    }
}
