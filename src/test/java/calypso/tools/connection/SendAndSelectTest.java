package calypso.tools.connection;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calypso.MainFrame;
import calypso.Network.ConnectionManager;
import calypso.Network.Protocol.ItemListPacket;
import calypso.Network.Sockets.SocketExchange;
import standin.StandInUnit;

public class SendAndSelectTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }
    public static StandInUnit unit;
    static String units;

    /** Starts a stand-in unit on the units' port at 127.0.0.1 and points the units setting at it. */
    @BeforeAll
    public static void startUnit() throws Exception {
        units = System.getProperty("calypso.units");
        unit = new StandInUnit("127.0.0.1", 9734, 1L, "unit").start();
        System.setProperty("calypso.units", "127.0.0.1");
    }

    @AfterAll
    public static void stopUnit() throws Exception {
        unit.close();
        if (units == null) System.clearProperty("calypso.units"); else System.setProperty("calypso.units", units);
    }

    @Test
    void sendsEachTargetAndShowsItsStatus() throws Exception {
        MainFrame[] frame = new MainFrame[1];
        ConnectionDialog2[] d = new ConnectionDialog2[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame();
            d[0] = new ConnectionDialog2(frame[0], null, new ConnectionManager());
        });
        Vector targets = new Vector<>(List.of(new Vector<>(List.of("5", "list five", "old five")),
                new Vector<>(List.of("not-an-id", "broken", "old"))));
        int[] errorPanes = new int[1];
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 150 && errorPanes[0] == 0; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> p.setValue(0));
                        errorPanes[0]++;
                    }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        new SendTask(d[0], targets).run();
        closer.join(20000);
        assertEquals(1, errorPanes[0], "the failed send is reported");
        ConnectionDialog3 status = null;
        for (Window w : Window.getWindows()) if (w instanceof ConnectionDialog3 && w.isShowing()) status = (ConnectionDialog3) w;
        assertNotNull(status);
        ConnectionDialog3 s = status;
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("list five", ((JLabel) s.model.getValueAt(0, 0)).getText());
            assertEquals("Done", ((JLabel) s.model.getValueAt(0, 2)).getText());
            assertEquals(Color.RED, ((JLabel) s.model.getValueAt(1, 2)).getForeground());
            ConnectionDialog3.closeFrom(s);
            assertFalse(s.isShowing());
        });
        // the unit holds the list the send named: its item list answers [list number, name] after its own entry
        byte[] names = new SocketExchange().exchange(0, new ItemListPacket(1L).buildBytes(), 5000, "127.0.0.1", unit.getPort());
        assertEquals(List.of(new Vector<>(List.of("1", "unit")), new Vector<>(List.of("1", "list five"))),
                new ItemListPacket(names).getEntries());
    }

    @Test
    void movesServersBetweenTheTwoTables() throws Exception {
        System.setProperty("calypso.units", "127.0.0.1,127.0.0.2");
        try {
            SwingUtilities.invokeAndWait(() -> {
                ServerSelectionDialog d = new ServerSelectionDialog(new MainFrame());
                assertEquals(2, d.leftTable.getRowCount());
                d.leftTable.setRowSelectionInterval(1, 1);
                d.addButton.doClick();
                assertEquals(1, d.leftTable.getRowCount());
                assertEquals("127.0.0.2", d.rightTable.getValueAt(0, 1));
                d.refreshButton.doClick();
                assertEquals(1, d.leftTable.getRowCount(), "refresh keeps the choice");
                d.rightTable.setRowSelectionInterval(0, 0);
                d.removeButton.doClick();
                assertEquals(0, d.getSelectedServers().size());
                assertEquals(2, d.leftTable.getRowCount());
            });
        } finally {
            System.setProperty("calypso.units", "127.0.0.1");
        }
    }
}
