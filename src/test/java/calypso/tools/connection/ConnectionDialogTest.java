package calypso.tools.connection;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import calypso.MainFrame;

public class ConnectionDialogTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }

    static ConnectionDialog open() throws Exception {
        ConnectionDialog[] d = new ConnectionDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new ConnectionDialog(new MainFrame(), null));
        return d[0];
    }

    public static JOptionPane waitForPane() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                    return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void escOnTheSaveQuestionKeepsTheDialogAndItsChanges() throws Exception {
        ConnectionDialog d = open();
        SwingUtilities.invokeAndWait(() -> d.firstPanel.setSaveEnabled(true));
        SwingUtilities.invokeLater(() -> d.setVisible(true));
        for (int i = 0; i < 50 && !d.isShowing(); i++) Thread.sleep(100);
        assertTrue(d.isShowing());
        SwingUtilities.invokeLater(() -> ConnectionDialog.handleClose(d));
        JOptionPane question = waitForPane();
        assertNotNull(question, "unsaved changes are asked about");
        SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.CLOSED_OPTION)); // what Esc sets
        Thread.sleep(500);
        assertTrue(d.isShowing(), "Esc counts as Cancel: the dialog stays");
        assertTrue(d.firstPanel.isSaveEnabled(), "nothing was saved");

        boolean[] moved = {true};
        SwingUtilities.invokeLater(() -> moved[0] = ConnectionPanel.callSelectCategory(d.firstPanel));
        JOptionPane panelQuestion = waitForPane();
        assertNotNull(panelQuestion, "the panel asks before another category is shown");
        SwingUtilities.invokeAndWait(() -> panelQuestion.setValue(JOptionPane.CLOSED_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(moved[0], "Esc counts as Cancel: the category stays");
        assertTrue(d.firstPanel.isSaveEnabled(), "nothing was saved");
    }

    @Test
    void entriesMoveDownAndUpWithTheirLabels() throws Exception {
        ConnectionDialog d = open();
        SwingUtilities.invokeAndWait(() -> {
            ConnectionPanel p = d.firstPanel;
            DefaultTableModel m = (DefaultTableModel) p.table.getModel();
            m.setRowCount(0);
            m.addRow(new Vector<>(List.of("head", "")));
            m.addRow(new Vector<>(List.of("a", "la")));
            m.addRow(new Vector<>(List.of("b", "lb")));
            assertTrue(ConnectionPanel.callMoveRowDown(p, 1));
            assertEquals(List.of("b", "lb"), List.of(m.getValueAt(1, 0), m.getValueAt(1, 1)));
            assertEquals(List.of("a", "la"), List.of(m.getValueAt(2, 0), m.getValueAt(2, 1)));
            assertEquals(2, p.table.getSelectedRow(), "the moved entry stays selected");
            assertTrue(ConnectionPanel.callMoveRowUp(p, 2));
            assertEquals("a", m.getValueAt(1, 0));
            assertEquals("head", m.getValueAt(0, 0));
        });
    }
}
