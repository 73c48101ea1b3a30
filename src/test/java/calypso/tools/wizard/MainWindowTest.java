package calypso.tools.wizard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;

import calypso.Configuration.AppConfig;
import calypso.database.DatabaseServer;
import calypso.tools.connection.ConnectionDialogTest;

class MainWindowTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }

    static MainWindow open() throws Exception {
        MainWindow[] w = new MainWindow[1];
        SwingUtilities.invokeAndWait(() -> w[0] = new MainWindow(null, null));
        return w[0];
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Picks an item of the combo box as the mouse does: a click on its row of the combo's popup list. */
    static void pick(JComboBox combo, int index) {
        JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        Rectangle r = list.getCellBounds(index, index);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    static void awaitLines(MainWindow w, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (w.getLines().size() < count && System.currentTimeMillis() < end) Thread.sleep(50);
        Thread.sleep(300);
        edt(() -> {});
    }

    @Test
    void readsTheKeyLinesOfAFileSplitOnTheSeparatorPicked() throws Exception {
        File f = File.createTempFile("wizard", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "# users\npassword=Secret12\npassword=Other34;x\nname=Secret12\nuser;Third56\nuser:Fourth78\nuser#Fifth90\npin:Zero12\n".getBytes(StandardCharsets.UTF_8));
        MainWindow w = open();
        edt(() -> {
            w.optionsPanel.nameField.setText("pin");
            MainWindow.next(w);
            w.filePanel.pathField.setText(f.getPath());
            MainWindow.performAction(w);
        });
        awaitLines(w, 1);
        assertEquals(new Vector<>(List.of("Zero12")), w.getLines(), "the separator shown at open is read");
        edt(() -> {
            MainWindow.back(w);
            w.optionsPanel.nameField.setText("password");
            pick(w.optionsPanel.typeCombo, 2);
            assertEquals('=', w.optionsPanel.getChar());
            w.optionsPanel.extraField.setText(";");
            MainWindow.next(w);
            assertTrue(w.actionButton.isEnabled());
            MainWindow.performAction(w);
        });
        awaitLines(w, 3);
        assertEquals(new Vector<>(List.of("Zero12", "Secret12", "Other34")), w.getLines());
        edt(() -> {
            MainWindow.back(w);
            w.optionsPanel.nameField.setText("user");
            pick(w.optionsPanel.typeCombo, 1);
            assertEquals(';', w.optionsPanel.getChar());
            MainWindow.next(w);
            MainWindow.performAction(w);
        });
        awaitLines(w, 4);
        assertEquals(new Vector<>(List.of("Zero12", "Secret12", "Other34", "Third56")), w.getLines());
        assertEquals(4, w.lineList.getModel().getSize());
        edt(() -> {
            MainWindow.back(w);
            pick(w.optionsPanel.typeCombo, 0);
            assertEquals(':', w.optionsPanel.getChar());
            MainWindow.next(w);
            MainWindow.performAction(w);
        });
        awaitLines(w, 5);
        edt(() -> {
            MainWindow.back(w);
            pick(w.optionsPanel.typeCombo, 3);
            assertTrue(w.optionsPanel.charField.isEditable(), "the last choice is typed");
            w.optionsPanel.charField.setText("#");
            MainWindow.next(w);
            MainWindow.performAction(w);
        });
        awaitLines(w, 6);
        assertEquals(new Vector<>(List.of("Zero12", "Secret12", "Other34", "Third56", "Fourth78", "Fifth90")), w.getLines());
    }

    static void set(Object panel, String field, String text) throws Exception {
        java.lang.reflect.Field f = panel.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((javax.swing.text.JTextComponent) f.get(panel)).setText(text);
    }

    @Test
    void collectsTheValuesOfAnLdapLookup() throws Exception {
        com.unboundid.ldap.listener.InMemoryDirectoryServer directory = standin.LdapTestDirectory.start(0);
        try {
            MainWindow w = open();
            edt(() -> {
                MainWindow.next(w);
                MainWindow.next(w);
                assertEquals(MainWindow.STEP_LDAP, w.getStep());
                try {
                    set(w.ldapPanel, "hostField", "127.0.0.1");
                    set(w.ldapPanel, "portField", "" + directory.getListenPort());
                    set(w.ldapPanel, "principalField", standin.LdapTestDirectory.BIND_DN);
                    set(w.ldapPanel, "passwordField", standin.LdapTestDirectory.BIND_PASSWORD);
                    java.lang.reflect.Field simple = w.ldapPanel.getClass().getDeclaredField("simpleAuthRadio");
                    simple.setAccessible(true);
                    ((javax.swing.JRadioButton) simple.get(w.ldapPanel)).setSelected(true);
                    set(w.ldapPanel, "userField", standin.LdapTestDirectory.CONTAINER_DN);
                    set(w.ldapPanel, "filterField", "departmentNumber=100");
                    set(w.ldapPanel, "attributeField", "mail");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                MainWindow.performAction(w);
            });
            long end = System.currentTimeMillis() + 10000;
            while (w.getLines().size() < 2 && System.currentTimeMillis() < end) Thread.sleep(50);
            edt(() -> {});
            assertTrue(w.getLines().contains("jdoe@example.com"), "" + w.getLines());
            assertTrue(w.getLines().contains("asmith@example.com"));
        } finally {
            directory.shutDown(true);
        }
    }

    @Test
    void exportWizardWritesTheFileYouNamed() throws Exception {
        File out = new File(java.nio.file.Files.createTempDirectory("export").toFile(), "values.txt");
        WizardDialog[] d = new WizardDialog[1];
        edt(() -> {
            d[0] = new WizardDialog(null);
            d[0].itemList.setSelectedIndex(0);
            d[0].continueButton.doClick();
            d[0].contentPanel.pathField.setText(out.getPath());
        });
        SwingUtilities.invokeLater(() -> d[0].saveButton.doClick()); // no database answers yet
        JOptionPane failure = ConnectionDialogTest.waitForPane();
        assertNotNull(failure, "the failed export is shown");
        edt(() -> failure.setValue(0));
        out.delete();

        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("export-home").toString());
        try (ServerSocket s = new ServerSocket(0)) {
            Files.write(new File(System.getProperty("user.home"), "calypso-server.properties").toPath(),
                    ("host=127.0.0.1\nport=" + s.getLocalPort() + "\nenabled=true\n").getBytes());
        }
        try {
            new AppConfig(true);
            new DatabaseServer().start();
            edt(() -> d[0].saveButton.doClick());
        } finally {
            System.setProperty("user.home", home);
        }
        // the value query is a blank statement: the file is written with no values
        assertTrue(out.isFile());
        assertEquals(0, out.length());
        assertFalse(d[0].isVisible());
    }

    @Test
    void stepsForwardAndBack() throws Exception {
        MainWindow w = open();
        edt(() -> {
            assertEquals(MainWindow.STEP_OPTIONS, w.getStep());
            assertFalse(w.backButton.isEnabled());
            assertFalse(w.finishButton.isEnabled());
            assertFalse(w.actionButton.isEnabled());
            MainWindow.next(w);
            assertEquals(MainWindow.STEP_FILE, w.getStep());
            assertFalse(w.actionButton.isEnabled(), "no file to read yet");
            MainWindow.next(w);
            MainWindow.next(w);
            assertEquals(MainWindow.STEP_TABLE, w.getStep());
            assertTrue(w.finishButton.isEnabled());
            assertFalse(w.nextButton.isEnabled());
            MainWindow.next(w);
            assertEquals(MainWindow.STEP_TABLE, w.getStep(), "no step after the last");
            MainWindow.back(w);
            assertEquals(MainWindow.STEP_LDAP, w.getStep());
        });
    }

    @Test
    void collectsEachValueOnceAndIgnoresFailedLookups() throws Exception {
        MainWindow w = open();
        w.appendLine(true, new Vector<>(List.of("Alpha123", "Beta4567")));
        w.appendLine(false, new Vector<>(List.of("Gamma890")));
        w.appendLine(true, new Vector<>(List.of("Alpha123")));
        edt(() -> {});
        assertEquals(new Vector<>(List.of("Alpha123", "Beta4567")), w.getLines());
    }

    @Test
    void endOfSaveGivesTheButtonsBack() throws Exception {
        MainWindow w = open();
        edt(() -> {
            MainWindow.next(w); MainWindow.next(w); MainWindow.next(w);
            w.busy = true;
            w.updateButtons();
            assertFalse(w.backButton.isEnabled());
            MainWindow.setBusy(w, false);
            assertTrue(w.backButton.isEnabled());
            assertTrue(w.actionButton.isEnabled(), "a failed save may be run again");
            MainWindow.setBusy(w, true);
            assertFalse(w.actionButton.isEnabled());
        });
    }
}
