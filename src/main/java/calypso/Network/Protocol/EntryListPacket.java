/*
 * Builds a request carrying a name and parses the matching reply into (id, value) pairs. A
 * received array is decoded only when it is exactly 159 bytes long, with a 30-byte name at offset
 * 20, a count byte at offset 50 and 9-byte entries from offset 51. Rejected entries and counts
 * above the limit are printed to standard output together with the raw data in hex. At the end,
 * entryCount is reset to the number of entries actually kept.
 */
package calypso.Network.Protocol;

import calypso.Utilities.AppUtilities;

import java.util.Vector;

public class EntryListPacket extends HeaderParser {

    static final int kindIndex = 0x3;
    public static final int timeoutMs = 60000;
    static final byte badKind = 0x5F;
    static final int countOffset = 0x32;
    static final int expectedLength = 0x9F;
    static final int nameOffset = 0x14;
    static final int nameLength = 0x1E;
    static final byte versionByte = 0x5;
    public static final int fullLength = 0x9C;
    public static int headerSize = 0x30;
    static final int flagOne = 0x1;
    static final byte typeId = 0x6C;
    public int kind = 0x0;
    public int totalLength = 0x0;
    /**
     * This value is computed once, when the class is initialised, from headerSize at that moment
     * (48 + 3 = 51). Later changes to the non-final headerSize do not move it.
     */
    static final int entriesOffset = headerSize + 0x3;
    /**
     * A count above 12 is only reported, never clamped; the loop below still tries to read as many
     * entries as the count byte states.
     */
    private int maxEntries = 0xC;
    public int entryCount = 0x0;
    public Vector entries = new Vector(0);
    public String name = "";

    public EntryListPacket(long headerValue, String name) {
        super(typeId, headerSize, headerValue);
        this.name = name;
    }

    public EntryListPacket(byte[] data) {
        super(data);
        // Read once so that every entry in this parse sees the same base-flag value.
        var enabled = HeaderParser.enabled;
        totalLength = data.length;
        if (totalLength > kindIndex) {
            kind = data[kindIndex];
        }
        // Any other length leaves name, entryCount and entries at their defaults; for example, a
        // 20-byte reply fills only kind and totalLength.
        if (totalLength != expectedLength) {
            return;
        }
        var nameBytes = new byte[nameLength];
        System.arraycopy(data, nameOffset, nameBytes, 0, nameBytes.length);
        name = bytesToString(nameBytes);
        entryCount = data[countOffset];
        var valueBytes = new byte[flagOne];
        var idBytes = new byte[8];
        var offset = entriesOffset;
        if (entryCount > maxEntries) {
            System.out.println(new StringBuilder()
                    .append(decodeText("")).append(name)
                    .append(decodeText("")).append(entryCount)
                    .append(decodeText("")).append(maxEntries)
                    .append(decodeText(""))
                    .append(AppUtilities.toHexUpper(getRawData() + "")).toString());
        }
        var index = 0;
        // when the base flag is set, the first entry is read before the count is checked
        var skipCheck = enabled;
        while (skipCheck || index < entryCount) {
            skipCheck = false;
            // Between them, the two tests end the loop whenever the next 9 bytes would run past
            // the array end. With 159 bytes, entries fit from offset 51 to 158, so at most 12 are
            // read (51 + 12 * 9 = 159).
            if (!(offset + idBytes.length + valueBytes.length <= totalLength || enabled)) {
                break;
            }
            if (offset + idBytes.length + valueBytes.length > totalLength) {
                break;
            }
            Vector entry = new Vector(0x2);
            System.arraycopy(data, offset, idBytes, 0, idBytes.length);
            entry.add("" + bytesToLong(idBytes));
            offset += idBytes.length;
            System.arraycopy(data, offset, valueBytes, 0, valueBytes.length);
            entry.add("" + bytesToInt(valueBytes));
            offset += valueBytes.length;
            // An entry is kept only if its one-byte value, reparsed from the stored string, is
            // zero or more. Dropped entries are still logged.
            var accepted = Integer.parseInt(entry.get(1).toString()) > -1;
            if (accepted) {
                entries.add(entry);
            }
            // When the base flag is on, every entry is logged, whether it was kept or not.
            if (!accepted || enabled) {
                System.out.println(new StringBuilder()
                        .append(decodeText("")).append(name)
                        .append(decodeText("")).append(entry)
                        .append(decodeText(""))
                        .append(decodeText(""))
                        .append(AppUtilities.toHexUpper(getRawData() + "")).toString());
            }
            ++index;
        }
        // This makes callers see the kept entries rather than the raw count byte; for example, a
        // count of 5 with one negative value ends as 4.
        if (entryCount != entries.size()) {
            entryCount = entries.size();
        }
    }

    /**
     * The output is the header, a version byte of 5, then the name after padBytes with size 30.
     */
    public byte[] buildBytes() {
        var versionBytes = new byte[1];
        versionBytes[0] = versionByte;
        var nameBuffer = new byte[nameLength];
        var nameBytes = padBytes(stringToBytes(name), nameLength);
        var packet = new byte[headerBytes().length + versionBytes.length + nameBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(versionBytes, 0, packet, headerBytes().length, versionBytes.length);
        System.arraycopy(nameBytes, 0, packet, headerBytes().length + versionBytes.length, nameBytes.length);
        return packet;
    }

    /**
     * Returns false when kind is 0x5F or the length is exactly 159, and true otherwise.
     */
    public boolean isValid() {
        if (kind == badKind) return false;
        if (totalLength == expectedLength) return false;
        return true;
    }

    public String getName() {
        return name;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public Vector getEntries() {
        return entries;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeText(String text) {
        // Each character is XORed with a key that cycles through five values by index modulo 5, so
        // applying the method twice restores the input. The checkBound flag only lets the first
        // pass skip the bound test, and at that point length is at least 1.
        var chars = text.toCharArray();
        var length = chars.length;
        if (length == 0) return "";
        var index = 0;
        var checkBound = length > 1;
        while (!checkBound || index < length) {
            checkBound = true;
            int key;
            switch (index % 5) {
                case 0:
                    key = 0x3D;
                    break;
                case 1:
                    key = 0x5;
                    break;
                case 2:
                    key = 0x47;
                    break;
                case 3:
                    key = 0x4C;
                    break;
                default:
                    key = 0x2E;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }
        return new String(chars);
    }

}
