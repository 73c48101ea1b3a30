package calypso.Network.Sockets;

import calypso.Network.NetworkException;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketExchange 
{
	public static boolean debugEnabled= false;
	private Socket socket= null;
	private boolean keepOpen= false;
	private boolean linger= true;

	public SocketExchange()
	{
	}

	public void setSocket(Socket socket)
	{
		this.socket= socket;
	}

	public Socket getSocket()
	{
		return socket;
	}

	public void setKeepOpen()
	{
		keepOpen= true;
	}

	public void disableLinger()
	{
		linger= false;
	}

	/** Sends the request and reads a reply of replyLen + 3 bytes, or as long as its length field says when replyLen is 0. Returns null when the unit does not answer in time. */
	public byte[] exchange(int replyLen, byte[] request, int timeout, String host, int port) throws NetworkException
	{
		try
		{
			if (socket == null || socket.isClosed() || !socket.isConnected())
			{
				socket= new Socket();
				socket.connect(new InetSocketAddress(host, port), timeout);
			}
			if (!linger) socket.setSoLinger(false, 0);
			socket.setSoTimeout(timeout);
			OutputStream out= socket.getOutputStream();
			out.write(request);
			out.flush();
			DataInputStream in= new DataInputStream(socket.getInputStream());
			byte[] start= new byte[3];
			in.readFully(start);
			int length= replyLen > 0 ? replyLen : ((start[0] & 0xFF) << 8) | (start[1] & 0xFF);
			byte[] reply= new byte[length + 3];
			System.arraycopy(start, 0, reply, 0, 3);
			in.readFully(reply, 3, length);
			if (debugEnabled)
			{
				System.err.println(host + ":" + port + " " + request.length + " -> " + reply.length);
			}
			if (!keepOpen) close();
			return reply;
		}
		catch (SocketTimeoutException e)
		{
			close();
			return null;
		}
		catch (EOFException e)
		{
			close();
			throw new NetworkException(host + ":" + port + " closed the connection");
		}
		catch (IOException e)
		{
			close();
			throw new NetworkException(host + ":" + port + " " + e.getMessage());
		}
	}

	private void close()
	{
		if (socket == null) return;
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
		socket= null;
	}
}
