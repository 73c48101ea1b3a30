package calypso.tools.reports;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import calypso.MainFrame;

class ReportDialogTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }

    @Test
    void clickingAHeaderSortsTheReportByThatColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportDialog d = new ReportDialog("queue", new MainFrame(), null);
            assertNotNull(d.reportPanel, "the report panel is built");
            DefaultTableModel m = (DefaultTableModel) d.reportPanel.table.getModel();
            assertEquals(4, m.getColumnCount());
            m.setRowCount(0);
            m.addRow(new Vector<>(List.of("b", "0000000000000002", "x", "")));
            m.addRow(new Vector<>(List.of("c", "0000000000000001", "y", "")));
            m.addRow(new Vector<>(List.of("a", "0000000000000003", "z", "")));
            JTableHeader header = d.reportPanel.table.getTableHeader();
            header.setSize(header.getPreferredSize());
            Rectangle second = header.getHeaderRect(1);
            for (java.awt.event.MouseListener l : header.getMouseListeners())
                l.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, second.x + 2, 2, 1, false));
            assertEquals(List.of("c", "b", "a"), List.of(m.getValueAt(0, 0), m.getValueAt(1, 0), m.getValueAt(2, 0)));
        });
    }
}
