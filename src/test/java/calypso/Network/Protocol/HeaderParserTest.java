package calypso.Network.Protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The packet codec: 20-byte header (length = total - 3, 0xFF marker, type, 8-byte id), payload from 20, fixed fields. */
class HeaderParserTest {
    static final long ID = 0x0102030405060708L;

    @Test
    void levelMessageRoundTripsThroughTheHeader() {
        byte[] packet = new LevelMessage(ID, 7).toBytes();
        assertEquals(23, packet.length);
        assertEquals(0, packet[0]);
        assertEquals(20, packet[1]);
        assertEquals((byte) 0xFF, packet[2]);
        assertEquals((byte) 0xC0, packet[3]);
        assertEquals(0x12, packet[21]);
        assertEquals(7, packet[22]);
        HeaderParser parsed = new HeaderParser(packet);
        assertEquals(ID, parsed.id);
        assertEquals(ID, new LevelMessage(packet).id);
        assertEquals(7, new LevelMessage(packet).getLevel());
        assertTrue(new LevelMessage(packet).isValid() == false, "a 23-byte C0/0x12 frame is a well-formed level reply");
    }

    @Test
    void repliesCutShortReadAsErrors() {
        assertTrue(new StatusPacket2(new byte[20]).hasError());
        assertTrue(new VersionPacket(new byte[21]).isValid(), "true means malformed");
    }

    @Test
    void timetableSendsItsThreeDottedAddressesAsFourBytesEach() {
        Vector entries = new Vector();
        for (int i = 0; i < 15; i++)
            entries.add(i >= 7 && i <= 9 ? "10.1.2." + i : i == 1 || i == 4 || i >= 10 && i <= 13 ? "t" + i : "" + i);
        String payload = new String(new TimetableMessage(ID, entries).buildPayload(), StandardCharsets.ISO_8859_1);
        assertTrue(payload.contains(new String(new byte[] {10, 1, 2, 7, 10, 1, 2, 8, 10, 1, 2, 9}, StandardCharsets.ISO_8859_1)));
    }

    @Test
    void codecFieldRules() {
        HeaderParser p = new HeaderParser();
        assertArrayEquals(new byte[] {(byte) 0x34}, p.intToBytes(0x1234), "one byte, the low one");
        assertEquals(ID, p.bytesToLong(p.longToBytes(ID)));
        assertEquals(0x01020304, p.bytesToInt(new byte[] {1, 2, 3, 4}));
        assertEquals(200, p.bytesToInt(new byte[] {(byte) 200}));
        byte[] name = p.padBytes(p.stringToBytes("unit"), 30);
        assertEquals(30, name.length);
        assertEquals("unit", p.bytesToString(name));
        assertEquals("abc", p.bytesToString(p.fitToLength(p.encodeText("abcdef"), 3)));
        assertFalse(HeaderParser.enabled);
        assertFalse(p.strict);
    }

    @Test
    void listAndBulkLengthsFollowTheLengthField() {
        Vector items = new Vector();
        Vector row = new Vector();
        row.add("42");
        row.add("3");
        items.add(row);
        byte[] list = new NamedListMessage(ID, "list", items).toBytes();
        assertEquals(159, list.length);
        assertEquals(159 - 3, ((list[0] & 0xFF) << 8) | (list[1] & 0xFF));
        assertEquals("list", new HeaderParser().bytesToString(java.util.Arrays.copyOfRange(list, 20, 50)));
        assertEquals(1, list[50]);
        assertEquals(42L, new HeaderParser().bytesToLong(java.util.Arrays.copyOfRange(list, 51, 59)));
        assertEquals(3, list[59]);

        Vector files = new Vector();
        files.add("9");
        files.add("10");
        byte[] bulk = new BulkRequest(ID, files, 1).toBytes();
        assertEquals(22 + 16, bulk.length);
        assertEquals(bulk.length - 3, ((bulk[0] & 0xFF) << 8) | (bulk[1] & 0xFF));
        assertEquals((byte) 0xFF, bulk[2]);
        assertEquals((byte) 0x95, bulk[20]);
    }

    @Test
    void aFullEntryListKeepsItsTwelfthEntry() {
        byte[] packet = new byte[159];
        packet[50] = 12;
        packet[51 + 11 * 9 + 8] = 5;
        EntryListPacket list = new EntryListPacket(packet);
        assertEquals(12, list.getEntryCount());
        assertEquals("5", ((Vector) list.entries.get(11)).get(1));
    }

    @Test
    void tokenRequestHasItsOwnFourByteHeader() {
        assertArrayEquals(new byte[] {0, 0, 1, 0x70}, new TokenPacket(ID).toBytes());
    }
}
