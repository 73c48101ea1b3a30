/*
 * Sends one request over a fresh TCP connection and reads back a single length-prefixed reply. The
 * caller's bytes are written and flushed. A 12-byte header is then read, whose bytes 8 to 11 give
 * the total packet length with the header included, and readBody pulls exactly the rest so the two
 * parts can be joined into one array. Any failure is logged only when verbose output is on and
 * yields null, and the streams and socket are closed in every case. The socket and streams are
 * instance fields, so one instance should not run two exchanges at once.
 */
package calypso.Network.Sockets;

import calypso.Network.Protocol.HeaderParser;
import calypso.Utilities.AppUtilities;
import calypso.AppState;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class TcpExchange {

    /**
     * Connection state for the current call, replaced on each sendAndReceive and closed in its
     * finally block.
     */
    Socket socket = null;
    OutputStream output = null;
    DataInputStream input = null;

    /** connects to a port and sends data, returns received data */
    public byte[] sendAndReceive(byte[] xmlStream, int timeOut, String ipAddress,
                                 int port, InetAddress address)
        throws Exception {

        // Binding locally to address with port 0 lets the system pick any free local port on that
        // interface.
        try {

            // open tcp.
            this.socket = new Socket(ipAddress, port, address, 0);
            // A zero timeOut makes reads block indefinitely; otherwise a stalled read throws
            // SocketTimeoutException, which the catch below turns into a null return.
            socket.setSoTimeout(timeOut);

            // send the data.
            output = socket.getOutputStream();
            output.write(xmlStream, 0, xmlStream.length);
            output.flush();

            // read the bytes returned.
            input = new DataInputStream(socket.getInputStream());
                 byte[] inBytes = new byte[32];

            // read the 12 byte header.
            int byteCount = 0;
            int b = 0;
            // Reads one byte at a time. With debugging off the loop stops after exactly 12 bytes;
            // with it on, it continues until the 32-byte buffer is full or the stream ends. If the
            // stream ends early, the unread slots stay zero.
            while ((b = input.read()) >= 0) {
                inBytes[byteCount++] = (byte) b;
                if (byteCount >= inBytes.length
                        || (byteCount >= 12 && !SocketExchange.debugEnabled)) {
                    break;
                }
            }

            // parse header.
            byte[] packetLength = new byte[4];
            // HeaderParser.bytesToInt turns these four bytes, which hold the total length, into an
            // int.
            System.arraycopy(inBytes, 8, packetLength, 0, 4);
            HeaderParser parser = new HeaderParser();
               int length = parser.bytesToInt(packetLength);
            // A length under 12 cannot even cover the header and would make the body size below
            // negative.
            if (length < 12) {
                throw new IOException("invalid packet length " + length);
            }

            // get the body.
               byte[] xmlData = readBody(input, length - 12);

            // prepare the result.
            byte[] remainingBytes = new byte[length];

            // copy the inbytes header and packet length.
            System.arraycopy(inBytes, 0, remainingBytes, 0, 12);

            // copy the body after the header.
            System.arraycopy(xmlData, 0, remainingBytes, 12, length - 12);

            // Example: a header announcing 40 leads to a 28-byte body read, and the returned array
            // is the 12 header bytes followed by those 28, 40 in all.
            return remainingBytes;


        } 

        catch (Exception ex) {
            // The exception is not rethrown; callers only see the null returned below.
            if (AppState.isVerboseEnabled()) {
                System.err.println(AppUtilities.currentTimestamp()
                                    + decodeString("")
                                    + timeOut
                                    + "" + ipAddress
                                    + "" + port
                                    + "" + address.getHostAddress()
                                    + decodeString("") + ex.getMessage());
            }
        }
        finally {

            // Streams are closed before the socket. A close failure is only logged, so it never
            // replaces the value already being returned.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                if (this.socket != null)
                    this.socket.close();

            } catch (Exception ex) {
                if (AppState.isVerboseEnabled()) {
                    System.err.println(AppUtilities.currentTimestamp()
                                        + decodeString("")
                                        + decodeString("")
                                        + ex.getMessage());
                }

            }

        }
    

        return null;
    }

    /**
     * Loops until exactly length bytes have arrived, since one read may return fewer than asked.
     * Each read is capped at 8192, and the initial capacity never exceeds the body size. A stream
     * that ends early throws EOFException instead of returning a short body, and a length of zero
     * returns an empty array without reading.
     */
    private static byte[] readBody(DataInputStream in, int length) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            body.write(chunk, 0, n);
            remaining -= n;
        }
        return body.toByteArray();
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5. An empty input
     * returns an empty string, which is what every call here passes.
     */
    private static String decodeString(String s) {
		// Convert the string to a char array
		char[] chars = s.toCharArray();
		if (chars.length == 0) return "";
		int len = chars.length;

		// Process each character
		for (int i = 0; i < len; i++) {
			// The key depends on the index
			int key = 0;
			switch (i % 5) {
				case 0: key = 0x09; break;
				case 1: key = 0x69; break;
				case 2: key = 0x35; break;
				case 3: key = 0x41; break;
				case 4: key = 0x0B; break;
			}
			
			// Decode the character
			chars[i] ^= key;
		}

		return new String(chars);
	}

}
