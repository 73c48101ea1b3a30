package calypso.Network;

import static org.junit.jupiter.api.Assertions.*;

import calypso.Network.Protocol.EntryListPacket;
import calypso.Network.Protocol.LevelMessage;
import calypso.Network.Protocol.NamedListMessage;
import calypso.Network.Sockets.SocketExchange;
import standin.StandInUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The connection manager's jobs and the upgrade transfer, against the stand-in unit that the "units"/"port" settings point at. */
class ConnectionManagerTest {
    static final String HOST = "127.0.0.1";
    StandInUnit unit;

    /** Collects what a job reports, as a dialog would. */
    static class Listener implements ResultListener {
        final CompletableFuture<Object[]> end = new CompletableFuture<>();
        int ticks;
        public void onItems(Vector lines) { }
        public void onProgress(Vector lines, int mode) { end.complete(new Object[] {lines, mode}); }
        public void onUpdate(Vector lines) { end.complete(new Object[] {lines, -1}); }
        public void onDone() { end.complete(new Object[] {null, -2}); }
        public void onStart() { ticks++; }
        public void onStop() { }
        Object[] await() throws Exception { return end.get(20, TimeUnit.SECONDS); }
    }

    @BeforeEach
    void startUnit() throws Exception {
        unit = new StandInUnit(HOST, 0, 1L, "unit-1").start();
        System.setProperty("calypso.units", HOST);
        System.setProperty("calypso.port", "" + unit.getPort());
    }

    @AfterEach
    void stopUnit() throws Exception {
        unit.close();
        System.clearProperty("calypso.units");
        System.clearProperty("calypso.port");
    }

    @Test
    void refreshReportsEachUnitsLevel() throws Exception {
        new SocketExchange().exchange(20, new LevelMessage(1L, 4).toBytes(), 5000, HOST, unit.getPort());
        Listener listener = new Listener();
        new ConnectionManager().scheduleRefresh(listener);
        Object[] end = listener.await();
        assertEquals(0, end[1]);
        assertEquals("@" + HOST + " 4", ((Vector) end[0]).get(0));
    }

    @Test
    void transferPollsTheJobToTheEndAndStopsOnRequest() throws Exception {
        Vector target = new Vector();
        target.add("5");
        target.add(HOST);
        Vector targets = new Vector();
        targets.add(target);
        Listener listener = new Listener();
        ConnectionManager manager = new ConnectionManager();
        manager.scheduleTransfer(listener, targets, false);
        Object[] end = listener.await();
        assertEquals(0, end[1]);
        assertEquals("#" + HOST, ((Vector) end[0]).get(0));
        assertTrue(listener.ticks >= 3, "a tick per unit and per progress poll");

        manager.setStopped(true);
        Listener stopped = new Listener();
        manager.scheduleBatch(stopped, targets, true);
        assertEquals(1, stopped.await()[1]);
    }

    @Test
    void unreachableUnitsEndInOnDone() throws Exception {
        unit.close();
        Listener listener = new Listener();
        new ConnectionManager().scheduleCleanup(listener);
        assertEquals(-2, listener.await()[1]);
    }

    @Test
    void renameIsBroadcastToTheUnits() throws Exception {
        Vector row = new Vector();
        row.add("12");
        row.add("2");
        Vector items = new Vector();
        items.add(row);
        new SocketExchange().exchange(48, new NamedListMessage(3L, "old", items).toBytes(), 5000, HOST, unit.getPort());
        assertTrue(new ConnectionManager().broadcastMessage("3", "new", "old"));
        EntryListPacket renamed = new EntryListPacket(new SocketExchange().exchange(0, new EntryListPacket(3L, "new").buildBytes(), 5000, HOST, unit.getPort()));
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
        assertTrue(installer.verifyPacket(1L, HOST));
        assertFalse(installer.verifyPacket(2L, HOST), "the unit's identity differs");
        assertTrue(installer.processUpdate(9L, HOST, 1L, false));
        assertTrue(installer.verifyReply(1L, HOST));
    }
}
