package calypso;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Vector;

import org.hsqldb.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The records and table models against a real in-process HSQLDB server, reached as the program reaches it. */
class RecordsDbTest {
    @TempDir
    static File home;
    static Server server;
    static String oldHome;
    static DatabaseConnection db;

    @BeforeAll
    static void startDatabase() throws Exception {
        db = startServer(home);
    }

    /** Starts an in-memory HSQLDB server on a free port, points the program's server settings in a new home at it, and connects. */
    static DatabaseConnection startServer(File newHome) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new Server();
        server.setDatabaseName(0, "");
        server.setDatabasePath(0, "mem:records");
        server.setPort(port);
        server.setSilent(true);
        server.setLogWriter(null);
        server.setNoSystemExit(true);
        server.start();
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", newHome.getPath());
        try (FileWriter w = new FileWriter(new File(newHome, "calypso-server.properties"))) {
            w.write("host=127.0.0.1\nport=" + port + "\nenabled=true\n");
        }
        return new DatabaseConnection();
    }

    @AfterAll
    static void stopDatabase() throws Exception {
        db.disconnect();
        server.stop();
        System.setProperty("user.home", oldHome);
    }

    @Test
    void queryRowsReadsEachRowByColumnLabel() throws Exception {
        assertTrue(db.execute("CREATE TABLE T (ID INT, NAME VARCHAR(20))"));
        assertTrue(db.executeWith("INSERT INTO T VALUES (?, ?)", new Object[] {Integer.valueOf(2), "beta"}));
        Vector batch = new Vector();
        batch.add("INSERT INTO T VALUES (1, 'alpha')");
        assertTrue(db.saveAll(batch));
        Vector labels = new Vector();
        labels.add("NAME");
        labels.add("ID");
        Vector rows = db.queryRows("SELECT * FROM T ORDER BY ID", labels);
        assertEquals(2, rows.size());
        assertEquals("alpha", ((Vector) rows.get(0)).get(0));
        assertEquals("2", ((Vector) rows.get(1)).get(1));
    }

    @Test
    void aReconnectKeepsManualCommitSoARollbackUndoesTheInsert() throws Exception {
        assertTrue(db.execute("CREATE TABLE R (ID INT)"));
        db.setAutoCommit(false);
        try {
            assertTrue(db.reconnect());
            assertTrue(db.execute("INSERT INTO R VALUES (1)"));
            db.rollback();
        } finally {
            db.setAutoCommit(true);
        }
        Vector labels = new Vector();
        labels.add("ID");
        assertEquals(0, db.queryRows("SELECT ID FROM R", labels).size());
    }

    @Test
    void aLostConnectionIsReportedByTheModeChangeAndTheRollback() throws Exception {
        DatabaseConnection lost = new DatabaseConnection();
        lost.disconnect();
        assertThrows(ServerUnreachableException.class, () -> lost.setAutoCommit(false));
        assertThrows(ServerUnreachableException.class, lost::rollback);
    }

    @Test
    void aRefusedRecordUpdateRollsBackAndLeavesAutoCommitOn() throws Exception {
        assertThrows(InitException.class, new SyncTask(db, 7)::save);
        assertTrue(db.execute("CREATE TABLE U (ID INT)"));
        assertTrue(db.execute("INSERT INTO U VALUES (1)"));
        db.rollback();
        Vector labels = new Vector();
        labels.add("ID");
        assertEquals(1, db.queryRows("SELECT ID FROM U", labels).size());
    }

    @Test
    void theStartGoesOnAtOnceWhenTheDatabaseAlreadyAnswers() throws Exception {
        Vector status = new Vector();
        MainFrame frame = new MainFrame() {
            public void updateStatus(boolean success, String message) {
                status.add(success);
            }
        };
        assertTimeoutPreemptively(Duration.ofSeconds(10), new DatabaseStartupTask(frame, null)::run);
        frame.dispose();
        assertEquals(1, status.size());
    }

    @Test
    void anAccountRowIsFoundByItsSessionsTitle() {
        AccountTableModel accounts = new AccountTableModel(db);
        accounts.rows = new Vector();
        for (String name : new String[] {"ops", "admin"}) {
            Vector row = new Vector();
            row.add(name);
            row.add("0");
            accounts.rows.add(row);
        }
        CommandSession session = new CommandSession(db);
        session.setToken("admin");
        assertEquals(1, accounts.indexOfObject(session));
    }

    @Test
    void blankStatementsEndInTheCodesOwnErrorHandling() throws Exception {
        // each load below throws if the failed statement escapes its handling
        new DeviceTableModel(db).selectColumn(15);
        new AccountTableModel(db).reload();
        new FileEntry(db, "7").getCurrentState();
        new CommandSession(db).fetchItems();
        assertEquals(0, new ItemRecord(db, "7").getItemsByKind(1).size());
        SortableTableModel[] loaded = {new CountProxyTableModel(db), new LocalizedTextTableModel(db),
                new ReportTableModel(db), new PrimaryProxyTableModel(db)};
        for (int i = 0; i < loaded.length; i++) loaded[i].reload();
        ServiceTableModel services = new ServiceTableModel(db);
        services.selectColumn(29);
        assertEquals(3, services.getColumnCount());
        ProxyTableModel proxies = new ProxyTableModel(db);
        proxies.selectColumn(24);
        assertNull(proxies.getRow(0));
    }
}
