/*
 * Runs a background thread that binds a UDP socket on port 9737 at the address named by
 * AppConfig.title and receives datagrams until stopped. Each packet is wrapped in a DatagramTask
 * with the single PacketReceiver built in the constructor and processed on the listening thread
 * before the next receive. The running flag and socket are shared with stopListening, which ends
 * the loop from another thread by clearing the flag and closing the socket. Construction can also
 * flip the static SocketExchange.debugEnabled flag, which TcpExchange reads when sizing its header
 * read.
 */
package calypso.Network.Sockets;

import calypso.Configuration.AppConfig;
import calypso.Network.NetworkConstants;
import calypso.Network.NetworkException;
import calypso.Network.MessageQueue;
import calypso.AppState;
import calypso.DatabaseConnection;
import calypso.BaseDialog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpListener extends Thread {

    protected DatagramSocket socket = null;
    /**
     * Cleared only by stopListening; the receive loop tests it before each pass.
     */
    boolean running = true;
    /**
     * 65507 is the largest UDP payload over IPv4: 65535 minus the 20-byte IP header and the 8-byte
     * UDP header.
     */
    public static final int MAX_PACKET_SIZE = 65507;
    private PacketReceiver packetHandler;
    private DatabaseConnection config;
    /**
     * Constructor for the UdpListener object
     *
     * @param config         app configurations.
     * @param messageQueue   messageQueue
     */
    public UdpListener(DatabaseConnection config,
                       MessageQueue messageQueue)
            throws NetworkException {

        super();

        boolean debugging;
        debugging = SocketExchange.debugEnabled;

        this.config = config;

        this.packetHandler = new PacketReceiver(this.config, messageQueue);

        // When BaseDialog.state is non-zero, the shared flag is set to the opposite of the value
        // read above, so each such construction toggles it; a zero state leaves it unchanged.
        if (BaseDialog.state != 0) {
            SocketExchange.debugEnabled = !debugging;
        }

    }

    /**
     * listen.
     */
    public void run() {
        try {
            listen();

            while (running) {
                try {
                    sleep(100000);
                }

                catch (InterruptedException ie) {
                    System.err.println(decodeString("")
                                        + ie.getMessage());

                }

            }
        }

        catch (NetworkException ex) {

            System.err.println(decodeString("")
                                + ex.getMessage());

            System.out.println(decodeString(""));

            // A bind failure ends run and with it the thread.
            return;
        }
    }


    /**
     * Listen.
     *
     * @exception NetworkException
     */
    private void listen()
        throws NetworkException {

        try {
            new AppConfig();
            // The title is resolved as a host name or literal address, and the socket binds to
            // that interface only. An unknown host or a port already in use lands in the catch
            // below.
            InetAddress address = InetAddress.getByName(AppConfig.title);
            this.socket = new DatagramSocket(9737, address);
        }

        catch (IOException ex) {

            if (AppState.isVerboseEnabled()) {
                System.err.println(decodeString("")
                                    + AppConfig.title + decodeString("") + ex.toString());
            }


            // Callers of listen get only this fixed message; the underlying cause is printed
            // above, and only in verbose mode.
            throw new NetworkException(NetworkConstants.messages[0]);
        }

        while (running) {
            try {
                // make a new packet.
                byte[] buf = new byte[MAX_PACKET_SIZE];

                // a few lines of info.
                if (AppState.isVerboseEnabled()) {
                    System.out.println(decodeString("") + AppConfig.title);
                }

                // make packet.
                DatagramPacket packet = new DatagramPacket(buf, buf.length);

                // receive packet.
                this.socket.receive(packet);

                // go process the data transfer.
                DatagramTask task = new DatagramTask(packet, this.packetHandler);

                // process the task.
                task.readPacket();

                if (AppState.isVerboseEnabled()) {
                    System.out.println(decodeString(""));
                }

            }

            catch (java.io.IOException e) {
                // Errors are logged and the loop continues. After stopListening closes the socket,
                // receive throws here and the cleared flag then ends the loop.
                if (AppState.isVerboseEnabled()) {
                    System.out.println(decodeString("") + e);
                }
            }
        }

        // all done, stop.
        this.socket.close();

    }

    /**
     * getLocalPort returns -1 once the socket is closed. Before listen has bound one, the field is
     * null, and the resulting exception also yields false.
     */
    public boolean isOpen() {
        try {
            return socket.getLocalPort() != -1;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Only this field is replaced; the PacketReceiver built in the constructor keeps the config it
     * was given.
     */
    public void setConfig(DatabaseConnection config) {
        this.config = config;
    }
    /** Stops listening. */
    public void stopListening() {
        running = false;
        // Closing the socket makes a blocked receive throw, so the listening loop wakes and sees
        // the cleared flag.
        if (socket != null) socket.close();
    }

    /**
     * Works like the TcpExchange helper but with a different set of five keys. The empty input
     * passed at every call here comes back empty.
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
				case 0: key = 0x42; break;
				case 1: key = 0x71; break;
				case 2: key = 0x23; break;
				case 3: key = 0x1B; break;
				case 4: key = 0x2F; break;
			}
			
			// Decode the character
			chars[i] ^= key;
		}

		return new String(chars);
	}
}
