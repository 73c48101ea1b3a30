/*
 * Sends a list request made of the header and a version byte, and parses the reply into entries.
 * Each entry is a 30-byte name, a one-byte flag and a 30-byte value. Entries are 61 bytes each,
 * starting at offset 20, and entryCount comes from the array length. All parsing sits inside a try
 * block, so a failure partway keeps the entries read so far and prints the exception message to
 * standard error.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class TableEntriesPacket extends HeaderParser {

    static final int entrySize = 0x3D;
    public static final int timeoutMs = 60000;
    public static byte version = 0x4;
    static final byte flagCode = 0x69;
    static final byte typeId = 0x60;
    static final int bodyOffset = 0x14;
    public static int headerSize = 0x12;
    static final int valueSize = 0x1E;
    static final int entriesOffset = headerSize + 0x2;
    public static int baseIndex = 0x0;
    static final int kindIndex = 0x3;
    static final int flagOne = 0x1;
    static final int nameSize = 0x1E;
    public int entryCount = 0x0;
    public int totalLength = 0x0;
    public int kind = 0x0;
    public Vector entries = new Vector(0);

    public TableEntriesPacket(long headerValue) {
        super(typeId, headerSize, headerValue);
    }

    public TableEntriesPacket(byte[] data) {
        super(data);
        totalLength = data.length;
        try {
            // Index 3 is read without a length check. An array of 3 bytes or fewer throws here,
            // the exception is caught below, and kind stays zero.
            kind = data[kindIndex];
            // For example, 142 bytes give (142 - 20) / 61 = 2 entries, and any partial tail is
            // ignored.
            entryCount = (totalLength - bodyOffset) / entrySize;
            var entryBytes = new byte[entrySize];
            var nameBytes = new byte[nameSize];
            var flagBytes = new byte[flagOne];
            var valueBytes = new byte[valueSize];
            var offset = bodyOffset;
            var index = 0;
            // when the base flag is set, the first entry is read before the count is checked
            var skipCheck = HeaderParser.enabled;
            // No bound test comes before the copy. If the base flag forces a first pass on an
            // array too short for one entry, arraycopy throws and the catch below ends parsing.
            while (skipCheck || index < entryCount) {
                skipCheck = false;
                Vector entry = new Vector(0);
                System.arraycopy(data, offset + entrySize * index, entryBytes, 0, entryBytes.length);
                System.arraycopy(entryBytes, 0, nameBytes, 0, nameBytes.length);
                // The flag is byte 30 of the entry, and the value begins at byte 31.
                System.arraycopy(entryBytes, nameBytes.length, flagBytes, 0, flagBytes.length);
                System.arraycopy(entryBytes, nameBytes.length + flagBytes.length, valueBytes, 0, valueBytes.length);
                var entryName = bytesToString(nameBytes);
                var flag = flagBytes[0];
                var entryValue = bytesToString(valueBytes);
                entry.addElement(entryName);
                // Stored as a signed Integer, so a byte of 0xFF arrives as -1.
                entry.addElement(new Integer(flag));
                entry.addElement(entryValue);
                entries.addElement(entry);
                ++index;
            }
        }
        catch (Exception e) {
            // The failure is reported and swallowed, so the object is still built with whatever
            // fields were set before it.
            System.err.println(new StringBuilder().append(decodeText("")).append(e.getMessage()).toString());
        }
    }

    public Vector getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Returns false only for kind 0x69.
     */
    public boolean isValid() {
        var result = true;
        if (kind == flagCode) {
            result = false;
        }
        return result;
    }

    /**
     * version is a public mutable static, so changing it alters every later request.
     */
    public byte[] buildBytes() {
        var versionBytes = new byte[1];
        versionBytes[0] = version;
        var packet = new byte[headerBytes().length + versionBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(versionBytes, 0, packet, headerBytes().length, versionBytes.length);
        return packet;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeText(String text) {
        // Each character is XORed with the key for its index modulo 5, using a five-key cycle that
        // differs from the one in the entry-list parser. The first pass skips the bound test, and
        // at that point length is at least 1.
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
                    key = 0x46;
                    break;
                case 1:
                    key = 0x1B;
                    break;
                case 2:
                    key = 0x62;
                    break;
                case 3:
                    key = 0x2E;
                    break;
                default:
                    key = 0x10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }
        return new String(chars);
    }

}
