package calypso.tools.database;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseBackupTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }
    static final String[] DB = { "calypsodb.properties", "calypsodb.script", "calypsodb.data", "calypsodb.backup" };
    String home;
    File internal;
    File folder;
    Boolean status;

    @BeforeEach
    void setUp() throws Exception {
        home = System.getProperty("user.home");
        internal = Files.createTempDirectory("calypso-home").toFile();
        folder = Files.createTempDirectory("calypso-db").toFile();
        System.setProperty("user.home", internal.getPath());
    }

    @AfterEach
    void tearDown() {
        System.setProperty("user.home", home);
    }

    static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    void fill(File dir, String tag, int count) throws Exception {
        for (int i = 0; i < count; i++) write(dir, DB[i], tag + i);
        write(dir, "calypso-app.properties", tag + "cfg");
    }

    boolean run(String path, int mode) {
        FileBackupTask task = new FileBackupTask(null, path, mode);
        task.addListener((ok, msg) -> status = ok);
        task.run();
        return status;
    }

    // -- the copy, rename and roll-back rules of the task --

    @Test
    void syncCopiesTheInternalDatabaseToThePath() throws Exception {
        fill(internal, "old", 4);
        assertTrue(run(new File(folder, "calypsodb").getPath(), FileBackupTask.MODE_SYNC));
        for (int i = 0; i < 4; i++) assertEquals("old" + i, read(folder, DB[i]));
        assertEquals("oldcfg", read(folder, "calypso-app.properties"));
        assertEquals(0, folder.listFiles((d, n) -> n.endsWith(".bak")).length);
    }

    @Test
    void copyRestoresThePathAndKeepsTheOldFilesAsBackups() throws Exception {
        fill(internal, "old", 4);
        fill(folder, "new", 4);
        assertTrue(run(new File(folder, DB[0]).getPath(), FileBackupTask.MODE_COPY));
        for (int i = 0; i < 4; i++) {
            assertEquals("new" + i, read(internal, DB[i]));
            assertEquals("old" + i, read(internal, DB[i] + ".bak"));
        }
    }

    @Test
    void failedCopyRollsBackEveryReplacedFile() throws Exception {
        fill(internal, "old", 4);
        fill(folder, "new", 2); // no .data and .backup: the third copy fails
        assertFalse(run(new File(folder, DB[0]).getPath(), FileBackupTask.MODE_COPY));
        for (int i = 0; i < 4; i++) assertEquals("old" + i, read(internal, DB[i]));
        assertEquals(0, internal.listFiles((d, n) -> n.endsWith(".bak")).length);
    }

    // -- the location dialog, in the modes DatabaseDialog opens it with --

    /** Answers the next option or message pane with its first option. */
    static Thread answerPanes(int count) {
        Thread t = new Thread(() -> {
            int answered = 0;
            long end = System.currentTimeMillis() + 20000;
            while (answered < count && System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()
                            && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        Object[] options = pane.getOptions();
                        try {
                            SwingUtilities.invokeAndWait(() -> pane.setValue(options != null ? options[0] : Integer.valueOf(0)));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        answered++;
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    DatabaseLocationDialog dialog(int mode, File path) throws Exception {
        DatabaseLocationDialog[] d = new DatabaseLocationDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new DatabaseLocationDialog(null, null, mode);
            d[0].pathField.setText(path.getPath());
        });
        return d[0];
    }

    void confirm(DatabaseLocationDialog d, int panes) throws Exception {
        Thread answers = answerPanes(panes);
        SwingUtilities.invokeAndWait(() -> d.onConfirm(null));
        answers.join(20000);
    }

    @Test
    void newDatabaseCopiesTheInternalFilesIntoTheChosenFolder() throws Exception {
        fill(internal, "old", 4);
        DatabaseLocationDialog d = dialog(0, folder);
        confirm(d, 2); // the failed commit (no database here), then the result
        for (int i = 0; i < 4; i++) assertEquals("old" + i, read(folder, DB[i]));
        assertEquals("old0", read(internal, DB[0]));
    }

    @Test
    void restoreCopiesTheChosenFolderIntoTheInternalDatabase() throws Exception {
        fill(internal, "old", 4);
        fill(folder, "new", 4);
        DatabaseLocationDialog d = dialog(2, folder);
        confirm(d, 3); // overwrite question, failed commit, result
        for (int i = 0; i < 4; i++) assertEquals("new" + i, read(internal, DB[i]));
    }

    @Test
    void existingDatabaseRefusesAFolderWithoutItsFiles() throws Exception {
        DatabaseLocationDialog d = dialog(1, new File(folder, "missing"));
        confirm(d, 2); // the confirmation, then the refusal
        assertFalse(d.isConfirmed());
        fill(folder, "db", 4);
        d.pathField.setText(folder.getPath());
        confirm(d, 1);
        assertTrue(d.isConfirmed());
    }
}
