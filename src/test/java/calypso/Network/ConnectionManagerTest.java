package calypso.Network;

import static org.junit.jupiter.api.Assertions.*;

import calypso.Messages;
import calypso.Network.Protocol.EntryListPacket;
import calypso.Network.Protocol.LevelMessage;
import calypso.Network.Protocol.NamedListMessage;
import calypso.Network.Sockets.SocketExchange;
import standin.StandInUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The connection manager's jobs against two stand-in units on the units' port, at the hosts of the "units" setting. */
class ConnectionManagerTest {
    static final String HOST = "127.0.0.1", OTHER = "127.0.0.2";
    static final int PORT = NetworkConstants.TCP_PORT;
    StandInUnit unit, other;

    /** Collects what a job reports, as a dialog would. */
    static class Listener implements ResultListener {
        final CompletableFuture<Object[]> end = new CompletableFuture<>();
        volatile int ticks;
        public void onItems(Vector lines) { }
        public void onProgress(Vector lines, int mode) { end.complete(new Object[] {lines, mode}); }
        public void onUpdate(Vector lines) { end.complete(new Object[] {lines, -1}); }
        public void onDone() { end.complete(new Object[] {null, -2}); }
        public void onStart() { ticks++; }
        public void onStop() { }
        Object[] await() throws Exception { return end.get(20, TimeUnit.SECONDS); }
    }

    @BeforeEach
    void startUnits() throws Exception {
        unit = new StandInUnit(HOST, PORT, 1L, "unit-1").start();
        other = new StandInUnit(OTHER, PORT, 2L, "unit-2").start();
        System.setProperty("calypso.units", HOST + "," + OTHER);
    }

    @AfterEach
    void stopUnits() throws Exception {
        unit.close();
        other.close();
        System.clearProperty("calypso.units");
    }

    /** Target rows as TransferDialog builds them: [id, host] per unit, [All] for its "All" entry. */
    static Vector rows(String... cells) {
        Vector rows = new Vector();
        for (int i = 0; i < cells.length; i += 2)
            rows.add(new Vector(cells[i + 1] == null ? List.of(cells[i]) : List.of(cells[i], cells[i + 1])));
        return rows;
    }

    @Test
    void refreshReportsEachUnitsOwnLevel() throws Exception {
        new SocketExchange().exchange(20, new LevelMessage(1L, 4).toBytes(), 5000, HOST, PORT);
        new SocketExchange().exchange(20, new LevelMessage(2L, 6).toBytes(), 5000, OTHER, PORT);
        Listener listener = new Listener();
        new ConnectionManager().scheduleRefresh(listener);
        Object[] end = listener.await();
        assertEquals(0, end[1]);
        assertEquals(List.of("@" + HOST + " 4", "@" + OTHER + " 6"), end[0]);
    }

    @Test
    void transferGoesToThePickedUnitOrToAllAndAStopReachesTheUnit() throws Exception {
        ConnectionManager manager = new ConnectionManager();
        Listener picked = new Listener();
        manager.scheduleTransfer(picked, rows("5", HOST, "6", OTHER), false);
        assertEquals(List.of("#" + HOST), picked.await()[0]);
        assertEquals(List.of(List.of(5L)), unit.getJobs());
        assertEquals(List.of(), other.getJobs(), "only the unit picked");

        Listener all = new Listener();
        manager.scheduleTransfer(all, rows(Messages.get(0), null, "5", HOST, "6", OTHER), false);
        assertEquals(0, all.await()[1]);
        assertEquals(2, unit.getJobs().size());
        assertEquals(List.of(List.of(6L)), other.getJobs());

        Listener stopped = new Listener();
        manager.scheduleBatch(stopped, rows("7", HOST), true);
        while (stopped.ticks < 2)
            Thread.sleep(20);
        manager.setStopped(true);
        stopped.await();
        assertEquals(List.of(7L), unit.getFailures(), "the unit was told to stop the job");

        Listener cleanup = new Listener();
        new ConnectionManager().scheduleCleanup(cleanup);
        assertEquals(List.of("@" + HOST + " 1", "@" + OTHER + " 0"), cleanup.await()[0]);
        assertEquals(List.of(), unit.getFailures());
    }

    @Test
    void unreachableUnitsEndInOnDone() throws Exception {
        unit.close();
        other.close();
        Listener listener = new Listener();
        new ConnectionManager().scheduleCleanup(listener);
        assertEquals(-2, listener.await()[1]);
    }

    @Test
    void renameIsBroadcastToTheUnits() throws Exception {
        Vector items = rows("12", "2");
        new SocketExchange().exchange(48, new NamedListMessage(3L, "old", items).toBytes(), 5000, HOST, PORT);
        assertTrue(new ConnectionManager().broadcastMessage("3", "new", "old"));
        EntryListPacket renamed = new EntryListPacket(new SocketExchange().exchange(0, new EntryListPacket(3L, "new").buildBytes(), 5000, HOST, PORT));
        assertEquals(items, renamed.getEntries());
    }

    @Test
    void upgradePackageIsSentInChunksAndInstalled(@TempDir File dir) throws Exception {
        File pkg = new File(dir, "pkg.bin");
        try (FileOutputStream out = new FileOutputStream(pkg)) {
            out.write(new byte[2500]);
        }
        UpgradeInstaller installer = new UpgradeInstaller(null, new Vector(), pkg, 1);
        assertTrue(installer.checkPackage(7L, HOST, pkg));
        assertEquals(List.of(2500), unit.getPackages());
        assertTrue(installer.verifyPacket(1L, HOST));
        assertFalse(installer.verifyPacket(2L, HOST), "the unit's identity differs");
        assertTrue(installer.processUpdate(9L, HOST, 1L, false));
        assertEquals(List.of(List.of(9L)), unit.getJobs());
        assertTrue(installer.verifyReply(1L, HOST));
    }
}
