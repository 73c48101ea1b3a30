package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionListener implements ActionListener {
    private final MainWindow window;

    MainActionListener(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void actionPerformed(ActionEvent event) {
        MainWindow.performAction(window);
    }
}
