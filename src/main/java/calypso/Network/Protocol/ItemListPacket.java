/*
 * Sends a list request made of the header and one version byte, and parses the reply into (id,
 * name) pairs. The reply body starts at offset 20 and is cut into 38-byte entries, each a 30-byte
 * name followed by an 8-byte id. entryCount is derived from the array length, not from a field in
 * the data. Each entry is a Vector of two strings, id first.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class ItemListPacket extends HeaderParser {

    static final byte typeId = 0x60;
    static final int entrySize = 0x26;
    static final int entriesOffset = 0x14;
    public static final int baseIndex = 0x0;
    static final byte flagCode = 0x6B;
    static final int bodyOffset = 0x14;
    public static final int headerSize = 0x12;
    public int kind = 0x0;
    public int totalLength = 0x0;
    public int entryCount = 0x0;
    static final byte version = 0x5;
    static final int kindIndex = 0x3;
    public static final int timeoutMs = 60000;
    static final int nameSize = 0x1E;
    public Vector entries = new Vector(0);

    public ItemListPacket(long headerValue) {
        super(typeId, headerSize, headerValue);
    }

    public ItemListPacket(byte[] data) {
        super(data);
        totalLength = data.length;
        if (totalLength > kindIndex) {
            kind = data[kindIndex];
        }
        // Integer division drops any trailing partial entry; for example, 100 bytes give (100 -
        // 20) / 38 = 2. Arrays shorter than 20 bytes give a count of zero.
        entryCount = (totalLength - bodyOffset) / entrySize;
        var entryBytes = new byte[entrySize];
        var idBytes = new byte[8];
        var nameBytes = new byte[nameSize];
        var offset = bodyOffset;
        var index = 0;
        // when the base flag is set, the first entry is read before the count is checked
        var skipCheck = HeaderParser.enabled;
        while (skipCheck || index < entryCount) {
            skipCheck = false;
            // offset never changes, so the bound is checked per index. This also limits the first
            // pass that the base flag forces, which breaks at once on a body shorter than one
            // entry.
            if (offset + entrySize * (index + 1) > totalLength) {
                break;
            }
            Vector entry = new Vector(0);
            System.arraycopy(data, offset + entrySize * index, entryBytes, 0, entryBytes.length);
            System.arraycopy(entryBytes, 0, nameBytes, 0, nameBytes.length);
            // The id follows the name and begins at byte 30 of the entry.
            System.arraycopy(entryBytes, nameBytes.length, idBytes, 0, idBytes.length);
            var itemId = bytesToLong(idBytes);
            var itemName = bytesToString(nameBytes);
            entry.addElement(itemId + "");
            entry.addElement(itemName);
            entries.add(entry);
            ++index;
        }
    }

    public Vector getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Returns false only for kind 0x6B.
     */
    public boolean isValid() {
        var result = true;
        if (kind == flagCode) {
            result = false;
        }
        return result;
    }

    /**
     * The output is the header plus one version byte of 5, and nothing else.
     */
    public byte[] buildBytes() {
        var versionBytes = new byte[1];
        versionBytes[0] = version;
        var packet = new byte[headerBytes().length + versionBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(versionBytes, 0, packet, headerBytes().length, versionBytes.length);
        return packet;
    }

}
