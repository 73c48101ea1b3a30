/*
 * Requests a named flags record and decodes the reply into a list of string values. Parsing
 * happens only when the received array is exactly 69 bytes (headerSize 66 plus 3). In that case
 * kind, status and a 30-byte name at offset 21 are read. The bytes from offset 51 onward are then
 * split into whole values, single bits and nibbles and appended to flags in a fixed order.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class FlagsPacket extends HeaderParser {

    static final int kindIndex = 0x3;
    static final int nameOffset = 0x15;
    static final byte versionByte = 0x1;
    static final byte typeId = -121;
    public static final int timeoutMs = 60000;
    static final byte flagMarker = 0x2;
    public static int headerSize = 0x42;
    static final int flagsOffset = 0x33;
    public static final int minSize = 0x42;
    static final int statusOffset = 0x14;
    static final byte typeCheck = typeId;
    static final int fullLength = headerSize + 0x3;
    private String name = "";
    public int kind = 0x0;
    public int totalLength = 0x0;
    public int status = 0x0;
    static final int nameLength = 0x1E;
    private Vector flags = new Vector(0);

    public FlagsPacket(long headerValue, String name) {
        super(typeCheck, headerSize, headerValue);
        this.name = name;
    }

    public FlagsPacket(byte[] data) {
        super(data);
        totalLength = data.length;
        if (totalLength == fullLength) {
            kind = data[kindIndex];
            status = data[statusOffset];
            var nameBytes = new byte[nameLength];
            System.arraycopy(data, nameOffset, nameBytes, 0, nameBytes.length);
            name = bytesToString(nameBytes);
            var single = new byte[1];
            var offset = flagsOffset;
            // Byte 51 is read through bytesToInt. Byte 52 is added next as its signed value,
            // followed by the literal "0".
            single[0] = data[offset];
            flags.add("" + bytesToInt(single));
            offset += single.length;
            var copied = new byte[1];
            System.arraycopy(data, offset, copied, 0, copied.length);
            offset += copied.length;
            flags.add("" + copied[0]);
            flags.add("0");
            // Byte 53 contributes its three lowest bits as separate 0 or 1 entries, bit 0 first.
            single[0] = data[offset];
            offset += single.length;
            flags.add("" + bit0(single[0]));
            flags.add("" + bit1(single[0]));
            flags.add("" + bit2(single[0]));
            single[0] = data[offset];
            offset += single.length;
            flags.add("" + bytesToInt(single));
            // Byte 55 gives two entries: its low nibble, since mixNibbles clears the high nibble
            // by XOR, and then its high nibble. For example, 0xA7 yields 7 and then 10.
            single[0] = data[offset];
            offset += single.length;
            flags.add("" + mixNibbles(single[0]));
            flags.add("" + highNibble(single[0]));
            // Byte 56 is stored raw and signed. The pre-increment then moves to byte 57, whose
            // three low bits end the list, for thirteen entries in all.
            flags.add("" + data[offset]);
            flags.add("" + bit0(data[offset += 0x1]));
            flags.add("" + bit1(data[offset]));
            flags.add("" + bit2(data[offset]));
        }
    }

    /**
     * Allocates 69 bytes and copies the header at offset 0. It puts the version byte 1 at the
     * fixed index 20 and writes the name one byte past the header's length. That copy takes
     * exactly 30 bytes, so the padded name must hold at least that many. Any byte not written
     * stays zero.
     */
    public byte[] buildBytes() {
        var versionBytes = new byte[1];
        versionBytes[0] = versionByte;
        var packet = new byte[headerSize + 0x3];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        var offset = headerBytes().length;
        System.arraycopy(versionBytes, 0, packet, statusOffset, versionBytes.length);
        offset += versionBytes.length;
        var nameBytes = stringToBytes(name);
        System.arraycopy(padBytes(nameBytes, nameLength), 0, packet, offset, nameLength);
        return packet;
    }

    /**
     * Returns false only when kind equals the type id -121 and the length is 69; otherwise it
     * returns true.
     */
    public boolean isValid() {
        var result = true;
        if (kind == typeCheck) {
            if (totalLength == fullLength) {
                result = false;
            }
        }
        return result;
    }

    public Vector getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    private int bit0(byte value) {
        return 0x1 & value;
    }

    private int bit1(byte value) {
        return (0x2 & value) >>> 0x1;
    }

    private int bit2(byte value) {
        return (value & 0x4) >>> 0x2;
    }

    /**
     * Works on the unsigned byte value, so a byte of -1 gives 15 here and 15 from highNibble as
     * well.
     */
    private int mixNibbles(byte value) {
        return (value & 0xFF) ^ (highNibble(value) << 0x4);
    }

    private int highNibble(byte value) {
        return (value & 0xFF) >>> 0x4;
    }

}
