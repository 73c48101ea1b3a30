/*
 * Requests a named record list and parses the reply into records, each an 8-byte id and two
 * one-byte values. A reply needs at least 50 bytes before its 30-byte name at offset 20 is read.
 * Records then start at offset 50 and are 10 bytes each, with recordCount derived from the array
 * length. Each record is a Vector holding a Long and two Integers, not strings.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class RecordListPacket extends HeaderParser {

    static final int nameLength = 0x1E;
    public static final int timeoutMs = 60000;
    public static final int baseIndex = 0x0;
    static final int recordSize = 0xA;
    static final byte versionByte = 0x1;
    static final int kindIndex = 0x3;
    static final byte typeId = 0x6C;
    public static int headerSize = 0x30;
    static final byte flagCode = 0x67;
    /**
     * Both start constants resolve to 50 at class initialisation. recordsStart sizes the count and
     * recordsOffset places each read, so the two must stay equal.
     */
    static final int recordsOffset = headerSize + 0x2;
    static final int recordsStart = headerSize + 0x2;
    static final int countSize = 0x1;
    static final int nameOffset = 0x14;
    public int kind = 0x0;
    public int totalLength = 0x0;
    public int recordCount = 0x0;
    public Vector records = new Vector(0);
    public String name = "";

    public RecordListPacket(long headerValue, String name) {
        super(typeId, headerSize, headerValue);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RecordListPacket(byte[] data) {
        super(data);
        var skipCheck = HeaderParser.enabled;
        totalLength = data.length;
        if (totalLength > kindIndex) {
            kind = data[kindIndex];
        }
        // A shorter array keeps only kind; name, records and recordCount stay at their defaults.
        if (totalLength < nameOffset + nameLength) {
            return;
        }
        var nameBytes = new byte[nameLength];
        // For example, 80 bytes give (80 - 50) / 10 = 3 records, and any partial tail is ignored.
        recordCount = (totalLength - recordsStart) / recordSize;
        var record = new byte[recordSize];
        var idBytes = new byte[8];
        var firstByte = new byte[countSize];
        var secondByte = new byte[countSize];
        System.arraycopy(data, nameOffset, nameBytes, 0, nameBytes.length);
        name = bytesToString(nameBytes);
        var index = 0;
        // when the base flag is set, the first record is read before the count is checked
        while (skipCheck || index < recordCount) {
            skipCheck = false;
            // Stops when the record at this index would end past the array. This also limits the
            // pass forced by the base flag: with 50 bytes and the flag on, 50 + 10 > 50 breaks at
            // once.
            if (recordsOffset + recordSize * (index + 1) > totalLength) {
                break;
            }
            Vector entry = new Vector(0);
            System.arraycopy(data, recordsOffset + recordSize * index, record, 0, record.length);
            System.arraycopy(record, 0, idBytes, 0, idBytes.length);
            // Bytes 8 and 9 of the record are the two one-byte values, each converted by
            // bytesToInt.
            System.arraycopy(record, idBytes.length, firstByte, 0, firstByte.length);
            System.arraycopy(record, idBytes.length + firstByte.length, secondByte, 0, secondByte.length);
            var recordId = bytesToLong(idBytes);
            var firstValue = bytesToInt(firstByte);
            var secondValue = bytesToInt(secondByte);
            entry.add(new Long(recordId));
            entry.add(new Integer(firstValue));
            entry.add(new Integer(secondValue));
            records.add(entry);
            ++index;
        }
    }

    public Vector getRecords() {
        return records;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Returns false only for kind 0x67.
     */
    public boolean isValid() {
        var result = true;
        if (kind == flagCode) {
            result = false;
        }
        return result;
    }

    /**
     * The output is the header, the version byte 1, then the name passed through padBytes with
     * size 30.
     */
    public byte[] buildBytes() {
        var versionBytes = new byte[countSize];
        versionBytes[0] = versionByte;
        var nameBuffer = new byte[nameLength];
        var nameBytes = padBytes(stringToBytes(name), nameLength);
        var packet = new byte[headerBytes().length + versionBytes.length + nameBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(versionBytes, 0, packet, headerBytes().length, versionBytes.length);
        System.arraycopy(nameBytes, 0, packet, headerBytes().length + versionBytes.length, nameBytes.length);
        return packet;
    }

}
