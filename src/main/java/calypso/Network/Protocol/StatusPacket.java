/*
 * Sends a short fixed-size status request and reads a 23-byte reply. Only an array of exactly 23
 * bytes is decoded. Kind comes from index 3, flags from 20, statusCode from 21 and check from 22,
 * and getCheck returns the last of these. Any other length leaves all four at zero.
 */
package calypso.Network.Protocol;

public class StatusPacket extends HeaderParser {

    static final int subtypeIndex = 2;
    static final byte typeId = -64;
    public static int headerSize = 0x13;
    public static int suffixA = 0x1;
    public static int suffixB = 0x12;
    public static final int timeoutMs = 60000;
    static final byte codeByte = 0x12;
    public static final int payloadOffset = 0x14;
    static final byte typeCheck = -64;
    static final int totalLength = 0x17;
    static final int headerIndex = 0x3;
    static final int codeOffset = payloadOffset + 0x1;
    static final int typeOffset = payloadOffset;
    static final int trailerOffset = codeOffset + 0x1;
    public byte statusCode = 0x0;
    public int kind = 0x0;
    public int flags = 0x0;
    public int length = 0x0;
    public int check = 0x0;
    public long value = 0L;

    public StatusPacket(long headerValue) {
        super(typeId, headerSize, headerValue);
    }

    public StatusPacket(byte[] data) {
        super(data);
        length = data.length;
        if (length == totalLength) {
            statusCode = data[codeOffset];
            kind = data[headerIndex];
            check = data[trailerOffset];
            flags = data[typeOffset];
        }
    }

    /**
     * Returns false only when kind is -64, statusCode is 0x12 and the length is 23.
     */
    public boolean isValid() {
        var result = true;
        if (kind == typeCheck && statusCode == codeByte) {
            if (length == totalLength) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Allocates headerSize + 3 = 22 bytes, copies the header, then puts suffixA (1) and suffixB
     * (18) right after it. Both statics are public and mutable, so changing them alters later
     * packets. Unwritten bytes stay zero.
     */
    public byte[] buildBytes() {
        var first = new byte[1];
        first[0] = (byte) suffixA;
        var second = new byte[1];
        second[0] = (byte) suffixB;
        var packet = new byte[headerSize + 0x3];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(first, 0, packet, headerBytes().length, first.length);
        System.arraycopy(second, 0, packet, headerBytes().length + first.length, second.length);
        return packet;
    }

    public int getCheck() {
        return check;
    }

}
