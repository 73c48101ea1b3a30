package calypso.tools.nvision;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class RecordEditDialogTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }

    static Vector<Vector<String>> records() {
        Vector<Vector<String>> records = new Vector<>();
        records.add(new Vector<>(List.of("11", "beta")));
        records.add(new Vector<>(List.of("10", "alpha")));
        return records;
    }

    static RecordEditDialog open(Vector records) throws Exception {
        RecordEditDialog[] d = new RecordEditDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new RecordEditDialog(null, null, records, 0));
        return d[0];
    }

    /** Closes the error panes the dialog shows, counting them. */
    static Thread closer;

    static int[] closePanes() {
        int[] shown = new int[1];
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> p.setValue(0));
                        shown[0]++;
                        try { Thread.sleep(300); } catch (InterruptedException e) { return; }
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        closer = t;
        return shown;
    }

    @Test
    void choosingANameShowsItsFieldsAndEditsItsAlias() throws Exception {
        Vector records = records();
        RecordEditDialog d = open(records);
        SwingUtilities.invokeAndWait(() -> {
            // the records come sorted by alias, as the editor panel sorts them
            assertEquals("10", d.typeCombo.getItemAt(0));
            d.typeCombo.setSelectedIndex(1);
            assertEquals(1, d.editCombo.getSelectedIndex());
            assertEquals("beta", d.resultModel.getValueAt(1, 1));
            ((JTextField) d.editCombo.getEditor().getEditorComponent()).setText("gamma");
            d.saveAllButton.doClick();
            assertEquals("gamma", ((Vector) records.get(1)).get(1));
            assertFalse(d.isVisible());
        });
    }

    @Test
    void aClickOnTheNameListLeavesTheAliasListLeadingIt() throws Exception {
        RecordEditDialog d = open(records());
        SwingUtilities.invokeAndWait(() -> {
            d.typeCombo.setSelectedIndex(1);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                d.typeCombo.dispatchEvent(new MouseEvent(d.typeCombo, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            d.editCombo.setSelectedIndex(0);
            assertEquals(0, d.typeCombo.getSelectedIndex());
        });
    }

    @Test
    void reloadKeepsTheChosenNameAndAFailedSaveKeepsTheEdits() throws Exception {
        RecordEditDialog d = open(records());
        SwingUtilities.invokeAndWait(() -> {
            d.typeCombo.setSelectedIndex(1);
            d.reloadButton.doClick();
            assertEquals(1, d.editor.nameCombo.getSelectedIndex());
            d.editor.modified = true;
            assertFalse(RecordEditDialog.saveEntryOf(d), "no database: the rows cannot be stored");
            assertTrue(d.editor.isModified());
        });
    }

    @Test
    void aliasLongerThanItsFieldOrAlreadyUsedIsRefused() throws Exception {
        RecordEditDialog d = open(records());
        int[] panes = closePanes();
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(RecordEditDialog.validateValueOf(d, "x".repeat(21), 0));
            assertFalse(RecordEditDialog.validateValueOf(d, "beta", 0));
            assertTrue(RecordEditDialog.validateValueOf(d, "x".repeat(20), 0));
            assertTrue(RecordEditDialog.validateValueOf(d, "alpha", 0), "its own alias");
        });
        closer.interrupt();
        closer.join(2000);
        assertEquals(2, panes[0]);
    }

    @Test
    void deletingASelectionThatRunsIntoBlankRows() throws Exception {
        RecordEditDialog d = open(records());
        SwingUtilities.invokeAndWait(() -> {
            NVisionEditorPanel p = d.editor;
            DefaultTableModel m = (DefaultTableModel) p.table.getModel();
            for (int i = 3; i >= 1; i--) m.insertRow(0, new Vector<>(List.of("" + i, "k", "s", "t", "v" + i)));
            p.table.setRowSelectionInterval(1, 4);
            NVisionEditorPanel.invokeDeleteRows(p);
            assertEquals("v1", m.getValueAt(0, 4));
            assertEquals("", m.getValueAt(1, 0).toString().trim());
        });
    }
}
