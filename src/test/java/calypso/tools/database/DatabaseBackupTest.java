package calypso.tools.database;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import calypso.DatabaseConnection;
import calypso.Configuration.AppConfig;
import calypso.database.DatabaseServer;

class DatabaseBackupTest {

    final java.util.Set<java.awt.Window> before = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }
    static final String[] DB = { "calypsodb.properties", "calypsodb.script" };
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

    static byte[] read(File dir, String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    /** Runs the statements on the HSQLDB file database calypsodb of the folder (with none, opens the one there) and shuts it down: what HSQLDB keeps at rest stays. */
    static void database(File dir, String... sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + dir + "/calypsodb;ifexists=" + (sql.length == 0), "SA", "");
             Statement s = c.createStatement()) {
            for (String q : sql) s.execute(q);
            s.execute("SHUTDOWN");
        }
    }

    boolean run(String path, int mode) {
        FileBackupTask task = new FileBackupTask(null, path, mode);
        task.addListener((ok, msg) -> status = ok);
        task.run();
        return status;
    }

    // -- the copy, rename and roll-back rules of the task --

    @Test
    void syncCopiesTheDataFileOfADatabaseThatHasOne() throws Exception {
        database(internal, "CREATE CACHED TABLE T (A INT, B VARCHAR(10))", "INSERT INTO T VALUES (7, 'seven')");
        assertTrue(new File(internal, "calypsodb.data").isFile());
        assertTrue(run(new File(folder, "calypsodb").getPath(), FileBackupTask.MODE_SYNC));
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + folder + "/calypsodb;ifexists=true", "SA", "");
             Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT B FROM T WHERE A = 7")) {
            assertTrue(r.next());
            assertEquals("seven", r.getString(1));
            s.execute("SHUTDOWN");
        }
    }

    @Test
    void failedCopyRollsBackEveryReplacedFile() throws Exception {
        database(internal, "CREATE TABLE T (A INT)");
        byte[] properties = read(internal, DB[0]), script = read(internal, DB[1]);
        Files.write(new File(folder, DB[0]).toPath(), "other".getBytes()); // no .script: the second copy fails
        assertFalse(run(new File(folder, DB[0]).getPath(), FileBackupTask.MODE_COPY));
        assertArrayEquals(properties, read(internal, DB[0]));
        assertArrayEquals(script, read(internal, DB[1]));
        assertEquals(0, internal.listFiles((d, n) -> n.endsWith(".bak")).length);
    }

    @Test
    void aSettingsBackupThatCannotBeMadeLeavesTheSettings() throws Exception {
        database(folder, "CREATE TABLE T (A INT)");
        byte[] settings = "timeoutMillis=60000\n".getBytes();
        Files.write(new File(internal, "calypso-app.properties").toPath(), settings);
        new File(internal, "calypso-app.properties.bak/old").mkdirs(); // a backup that cannot be deleted
        assertFalse(run(new File(folder, DB[0]).getPath(), FileBackupTask.MODE_COPY));
        assertArrayEquals(settings, read(internal, "calypso-app.properties"));
    }

    /** Answers the next option or message panes with the option of each choice given (a negative one closes the pane), else the first. */
    static Thread answerPanes(int count, int... choices) {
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
                        int choice = answered < choices.length ? choices[answered] : 0;
                        try {
                            SwingUtilities.invokeAndWait(() -> pane.setValue(choice < 0 ? Integer.valueOf(choice) : options != null ? options[choice] : Integer.valueOf(0)));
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

    DatabaseLocationDialog dialog(int mode, File path, DatabaseConnection ds) throws Exception {
        DatabaseLocationDialog[] d = new DatabaseLocationDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new DatabaseLocationDialog(null, ds, mode);
            d[0].pathField.setText(path.getPath());
        });
        return d[0];
    }

    /** Clicks the confirm button and answers the panes it brings; a pane more stays open, for closeWindows. */
    void confirm(DatabaseLocationDialog d, int panes) throws Exception {
        Thread answers = answerPanes(panes);
        SwingUtilities.invokeLater(() -> d.confirmButton.doClick());
        answers.join(20000);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void newExistingAndRestoreOnTheDatabaseTheProgramStarts() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Files.write(new File(internal, "calypso-server.properties").toPath(), ("host=127.0.0.1\nport=" + port + "\nenabled=true\n").getBytes());
        new AppConfig(true);
        new DatabaseServer().start();
        DatabaseConnection ds = null;
        for (int i = 0; ds == null && i < 50; i++) {
            try { ds = new DatabaseConnection(); } catch (Exception e) { Thread.sleep(200); }
        }
        assertNotNull(ds);
        Connection client = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1:" + port, "SA", "");
        Statement sql = client.createStatement();
        sql.execute("SET FILES WRITE DELAY FALSE");
        sql.execute("CREATE TABLE T (A INT)");
        sql.execute("INSERT INTO T VALUES (1)"); // in the log only: the program never checkpoints
        File copy = new File(folder, "copy");
        confirm(dialog(0, copy, ds), 2); // make the folder, then the result
        for (String name : DB) assertArrayEquals(read(internal, name), read(copy, name));
        assertArrayEquals(read(internal, "calypso-app.properties"), read(copy, "calypso-app.properties"));
        sql.execute("INSERT INTO T VALUES (2)");

        DatabaseLocationDialog existing = dialog(1, copy, ds);
        confirm(existing, 1); // the confirmation
        assertTrue(existing.isConfirmed());

        byte[] old = read(internal, DB[1]);
        confirm(dialog(2, copy, ds), 2); // overwrite the database, then the result
        for (String name : DB) assertArrayEquals(read(copy, name), read(internal, name));
        assertArrayEquals(old, read(internal, DB[1] + ".bak"));
        File next = new File(folder, "next"); // the home's files as the program leaves them at its end: no checkpoint
        next.mkdir();
        for (File f : internal.listFiles((d, n) -> n.startsWith("calypsodb.") && !n.endsWith(".bak") && !n.endsWith(".lck")))
            Files.copy(f.toPath(), new File(next, f.getName()).toPath());
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + next + "/calypsodb;ifexists=true", "SA", "");
             Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT A FROM T")) {
            assertTrue(r.next());
            assertEquals(1, r.getInt(1));
            assertFalse(r.next());
            s.execute("SHUTDOWN");
        }
    }

    @Test
    void aFailedCommitThatIsNotGoneOnWithLeavesTheDialogUsable() throws Exception {
        DatabaseLocationDialog d = dialog(0, new File(folder, "new"), null);
        Thread answers = answerPanes(2, 0, JOptionPane.CLOSED_OPTION); // make the folder, then close the warning
        SwingUtilities.invokeLater(() -> d.confirmButton.doClick());
        answers.join(20000);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(d.isEnabled());
        assertNull(d.progressDialog);
    }

    @Test
    void existingDatabaseRefusesAFolderWithoutItsFiles() throws Exception {
        DatabaseLocationDialog d = dialog(1, new File(folder, "missing"), null);
        confirm(d, 2); // the confirmation, then the refusal
        assertFalse(d.isConfirmed());
        database(folder, "CREATE TABLE T (A INT)");
        d.pathField.setText(folder.getPath());
        confirm(d, 1);
        assertTrue(d.isConfirmed());
    }
}
