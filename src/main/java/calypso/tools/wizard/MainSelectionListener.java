package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MainSelectionListener implements ListSelectionListener {
    private final MainWindow window;

    MainSelectionListener(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        if(!listselectionevent.getValueIsAdjusting())
            MainWindow.refreshSelection(window);
    }
}
