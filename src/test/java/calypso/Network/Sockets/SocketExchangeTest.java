package calypso.Network.Sockets;

import static org.junit.jupiter.api.Assertions.*;

import calypso.FileEntry;
import calypso.LogEvents.EventWriterRegistry;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;
import calypso.Network.MessageQueue;
import calypso.Network.NetworkConstants;
import calypso.Network.NetworkException;
import calypso.Network.Protocol.EntryListPacket;
import calypso.Network.Protocol.LevelMessage;
import calypso.Network.Protocol.NamedListMessage;
import calypso.Network.Protocol.StatusPacket;
import calypso.Network.Protocol.TimetableMessage;
import calypso.Utilities.AppUtilities;
import standin.StandInUnit;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Requests of the program's own packet classes exchanged over loopback with the stand-in unit, replies read by the program's parsers. */
class SocketExchangeTest {
    static final String HOST = "127.0.0.1";
    static final long UNIT = 77L;
    StandInUnit unit;

    @BeforeEach
    void startUnit() throws Exception {
        unit = new StandInUnit(HOST, NetworkConstants.TCP_PORT, UNIT, "unit-77").start();
    }

    @AfterEach
    void stopUnit() throws Exception {
        unit.close();
    }

    byte[] exchange(int code, byte[] request) throws NetworkException {
        return new SocketExchange().exchange(code, request, 5000, HOST, unit.getPort());
    }

    @Test
    void setLevelThenReadItBack() throws Exception {
        LevelMessage set = new LevelMessage(exchange(20, new LevelMessage(UNIT, 5).toBytes()));
        assertFalse(set.isValid());
        assertEquals(5, set.getLevel());
        assertEquals(UNIT, set.id);

        StatusPacket read = new StatusPacket(exchange(20, new StatusPacket(UNIT).buildBytes()));
        assertFalse(read.isValid());
        assertEquals(5, read.getCheck());
    }

    @Test
    void pushTimetableAndNamedList() throws Exception {
        Vector entries = new Vector();
        for (int i = 0; i < 15; i++)
            entries.add(i == 1 || i == 4 || (i >= 7 && i <= 13) ? "t" + i : "" + i);
        byte[] timetable = new TimetableMessage(UNIT, entries).buildPayload();
        assertEquals(494, timetable.length);
        TimetableMessage reply = new TimetableMessage(exchange(20, timetable));
        assertFalse(reply.isValid());
        assertEquals(1, reply.getState());

        Vector items = new Vector();
        for (int i = 1; i <= 3; i++) {
            Vector row = new Vector();
            row.add("" + (100 + i));
            row.add("" + i);
            items.add(row);
        }
        NamedListMessage listReply = new NamedListMessage(exchange(48, new NamedListMessage(UNIT, "group", items).toBytes()));
        assertFalse(listReply.isValid());
        assertEquals("group", listReply.getName());

        EntryListPacket list = new EntryListPacket(exchange(0, new EntryListPacket(UNIT, "group").buildBytes()));
        assertFalse(list.isValid());
        assertEquals(3, list.getEntries().size());
        assertEquals("102", ((Vector) list.getEntries().get(1)).get(0));
        assertEquals("2", ((Vector) list.getEntries().get(1)).get(1));
    }

    @Test
    void keptOpenSocketCarriesSeveralRequests() throws Exception {
        SocketExchange first = new SocketExchange();
        first.setKeepOpen();
        first.disableLinger();
        first.exchange(20, new LevelMessage(UNIT, 9).toBytes(), 5000, HOST, unit.getPort());
        SocketExchange second = new SocketExchange();
        second.setSocket(first.getSocket());
        byte[] reply = second.exchange(20, new StatusPacket(UNIT).buildBytes(), 5000, HOST, unit.getPort());
        assertEquals(9, new StatusPacket(reply).getCheck());
        assertNull(second.getSocket());
        assertTrue(first.getSocket().isClosed(), "the second exchange was not kept open: it closed the shared socket");
    }

    @Test
    void noUnitListeningIsANetworkException() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertThrows(NetworkException.class,
                () -> new SocketExchange().exchange(20, new LevelMessage(UNIT, 1).toBytes(), 2000, HOST, port));
    }

    @Test
    void unitEventReachesTheQueueAndTheEventLog(@TempDir File dir) throws Exception {
        Field writers = EventWriterRegistry.class.getDeclaredField("writers");
        writers.setAccessible(true);
        ((Map) writers.get(null)).put("", new FileEventWriter(new File(dir, "events.log").getPath()));
        MessageQueue queue = new MessageQueue();
        UdpListener listener = new UdpListener(null, queue);
        listener.setDaemon(true);
        listener.start();
        Vector row;
        try {
            for (int i = 0; i < 100 && !listener.isOpen(); i++)
                Thread.sleep(50);
            StandInUnit.sendEvent(HOST, NetworkConstants.UDP_PORT, 25, UNIT, "unit-77");
            row = (Vector) queue.take(5000);
        } finally {
            listener.stopListening();
        }
        listener.join(5000);
        assertFalse(listener.isAlive(), "the listener's thread ends once it stops listening");
        assertFalse(listener.isOpen());
        assertEquals(HOST, row.get(0));
        assertEquals("" + UNIT, row.get(1));
        assertEquals("25", row.get(2));
        assertEquals(1, EventWriterRegistry.getOrCreateFileWriter("", "").getEventsForCodes(new byte[] {25}).size());
    }

    @Test
    void aUsersRecordIsRegisteredAtTheUnitThenAccepted() throws Exception {
        FileEntry entry = new FileEntry(null, "12");
        entry.setDisplayName("alice");
        assertFalse(AppUtilities.sendAndVerify(HOST, entry, null, null, 5000), "the unit does not know the user yet");
        assertTrue(AppUtilities.syncRecord(HOST, entry, null, null, 5000));
        assertTrue(AppUtilities.sendAndVerify(HOST, entry, null, null, 5000));
    }
}
