// Stand-in for a switching unit (the device the console manages): it is not part of the program.
// It listens on TCP (9734 by default, on 127.0.0.1), reads each framed request (20-byte header: [0..1] length - 3,
// [2] 0xFF, [3] type, [4..11] id; or the 4-byte identity request 00 00 01 70) and answers it with the reply
// layout the program's packet classes parse, built from the request and from the unit's own small state.
// Start:  java -cp <classes> standin.StandInUnit [host] [port] [unitId] [unitName]
// Event:  java -cp <classes> standin.StandInUnit --event <host> <udpPort> <eventCode> [unitId] [unitName]
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class StandInUnit implements Runnable 
{
	public static final int DEFAULT_PORT= 9734;
	public static final String DEFAULT_HOST= "127.0.0.1";
	static final int TEXT= 30;
	static final int PROGRESS_STEP= 50;

	private final ServerSocket server;
	private final long unitId;
	private final String unitName;
	private int level= 0;
	private int mode= 0;
	private int status= 0;
	private byte[] settings= new byte[3];
	private int channel= 0;
	private int timetableSequence= 0;
	private byte[] timetable= new byte[0];
	private final Map lists= new LinkedHashMap();
	private final Map flags= new LinkedHashMap();
	private final Map registrations= new LinkedHashMap();
	private Vector bulkFiles= new Vector(0);
	private int progress= 100;
	private int stage= 0;
	private Vector failures= new Vector(0);
	private final Map chunks= new LinkedHashMap();
	private final Vector packages= new Vector(0);
	private final Vector jobs= new Vector(0);
	private final Vector reports= new Vector(0);
	private Thread thread;

	public StandInUnit(String host, int port, long unitId, String unitName) throws IOException
	{
		server= new ServerSocket();
		server.bind(new InetSocketAddress(host, port));
		this.unitId= unitId;
		this.unitName= unitName;
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** Stops listening; returns once the accepting thread let go of the port. */
	public void close() throws IOException
	{
		server.close();
		try
		{
			if (thread != null) thread.join(5000);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** The file ids of each install job started, in order. */
	public synchronized Vector getJobs()
	{
		return new Vector(jobs);
	}

	/** The size in bytes of each package received whole, in order. */
	public synchronized Vector getPackages()
	{
		return new Vector(packages);
	}

	/** The file ids whose report was asked for, in order. */
	public synchronized Vector getReports()
	{
		return new Vector(reports);
	}

	/** The file ids of the job that was stopped before its end; emptied by the cleanup request. */
	public synchronized Vector getFailures()
	{
		return new Vector(failures);
	}

	/** Starts accepting connections in a background thread. */
	public StandInUnit start()
	{
		thread= new Thread(this, "stand-in unit " + getPort());
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void run()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket socket= server.accept();
				Thread worker= new Thread(new Runnable() {
					public void run()
					{
						serve(socket);
					}
				});
				worker.setDaemon(true);
				worker.start();
			}
			catch (IOException e)
			{
				if (!server.isClosed()) System.err.println("stand-in unit: " + e.getMessage());
			}
		}
	}

	void serve(Socket socket)
	{
		try
		{
			DataInputStream in= new DataInputStream(socket.getInputStream());
			OutputStream out= socket.getOutputStream();
			while (true)
			{
				byte[] start= new byte[4];
				try
				{
					in.readFully(start);
				}
				catch (EOFException e)
				{
					break;
				}
				byte[] request;
				if (start[2] == (byte)0xFF)
				{
					int length= ((start[0] & 0xFF) << 8) | (start[1] & 0xFF);
					request= new byte[length + 3];
					System.arraycopy(start, 0, request, 0, 4);
					in.readFully(request, 4, length - 1);
				}
				else
				{
					request= start;
				}
				byte[] reply= answer(request);
				if (reply == null)
				{
					System.err.println("stand-in unit: no answer to type " + Integer.toHexString(request[3] & 0xFF));
					break;
				}
				out.write(reply);
				out.flush();
			}
		}
		catch (IOException e)
		{
			System.err.println("stand-in unit: " + e.getMessage());
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** The reply to one request, or null for a request type a unit does not know. */
	synchronized byte[] answer(byte[] q)
	{
		if (q.length == 4 && q[2] == 1 && q[3] == 0x70)
		{
			return frame(13, 0x71, unitId);
		}
		if (q.length < 21) return null;
		long id= toLong(q, 4);
		int type= q[3] & 0xFF;
		int sub= q[20] & 0xFF;
		byte[] r;
		switch (type)
		{
		case 0xC0:
			switch (q.length > 21 ? q[21] : 0)
			{
			case 0x12:
				if (sub == 0) level= q[22] & 0xFF;
				r= frame(23, 0xC0, id);
				r[20]= (byte)sub;
				r[21]= 0x12;
				r[22]= (byte)level;
				return r;
			case 0x13:
				mode= q[22] & 0xFF;
				r= frame(23, 0xC0, id);
				r[20]= 2;
				r[21]= 0x13;
				r[22]= (byte)mode;
				return r;
			case 0x14:
				status= q[22] & 0xFF;
				r= frame(23, 0xC0, id);
				r[20]= (byte)sub;
				r[21]= 0x14;
				r[22]= (byte)status;
				return r;
			case 0x11:
				System.arraycopy(q, 22, settings, 0, 3);
				r= frame(25, 0xC0, id);
				r[21]= 0x11;
				System.arraycopy(settings, 0, r, 22, 3);
				return r;
			default:
				return null;
			}
		case 0xC2:
			channel= q[21] & 0xFF;
			r= frame(22, 0xC2, id);
			r[20]= 2;
			r[21]= (byte)channel;
			return r;
		case 0xC7:
			timetable= copy(q, 20, q.length - 20);
			r= frame(23, 0xC7, id);
			r[20]= (byte)timetableSequence++;
			r[21]= q[21];
			r[22]= 1;
			return r;
		case 0x87:
		{
			String name= text(q, 21);
			if (sub == 0)
			{
				flags.put(name, copy(q, 51, 7));
				r= frame(25, 0x81, id);
				r[20]= 5;
				return r;
			}
			r= frame(69, 0x87, id);
			put(r, 21, bytes(name));
			byte[] stored= (byte[])flags.get(name);
			if (stored != null) System.arraycopy(stored, 0, r, 51, stored.length);
			return r;
		}
		case 0x6C:
		{
			String name= text(q, 21);
			Vector items= (Vector)lists.get(name);
			if (items == null) items= new Vector(0);
			if (sub == 5)
			{
				r= frame(159, 0x5F, id);
				put(r, 20, bytes(name));
				r[50]= (byte)items.size();
				for (int i= 0; i < items.size() && i < 12; i++)
				{
					byte[] item= (byte[])items.get(i);
					System.arraycopy(item, 0, r, 51 + i * 9, 9);
				}
				return r;
			}
			r= frame(50 + items.size() * 10, 0x67, id);
			put(r, 20, bytes(name));
			for (int i= 0; i < items.size(); i++)
			{
				byte[] item= (byte[])items.get(i);
				System.arraycopy(item, 0, r, 50 + i * 10, 9);
			}
			return r;
		}
		case 0x5F:
		{
			String name= text(q, 20);
			int count= q[50] & 0xFF;
			Vector items= new Vector(count);
			for (int i= 0; i < count && 51 + i * 9 + 9 <= q.length; i++)
			{
				items.add(copy(q, 51 + i * 9, 9));
			}
			lists.put(name, items);
			r= frame(51, 0x6C, id);
			r[20]= 6;
			put(r, 21, bytes(name));
			return r;
		}
		case 0x60:
			if (sub == 5)
			{
				Vector names= new Vector(lists.keySet());
				r= frame(20 + 38 * (names.size() + 1), 0x6B, id);
				put(r, 20, bytes(unitName));
				put(r, 20 + TEXT, toBytes(unitId));
				for (int i= 0; i < names.size(); i++)
				{
					put(r, 20 + 38 * (i + 1), bytes((String)names.get(i)));
					put(r, 20 + 38 * (i + 1) + TEXT, toBytes(i + 1));
				}
				return r;
			}
			if (sub == 4)
			{
				Vector names= new Vector(registrations.keySet());
				r= frame(20 + 61 * names.size(), 0x69, id);
				for (int i= 0; i < names.size(); i++)
				{
					String[] entry= (String[])registrations.get(names.get(i));
					put(r, 20 + 61 * i, bytes(entry[0]));
					r[20 + 61 * i + TEXT]= (byte)Integer.parseInt(entry[2]);
					put(r, 20 + 61 * i + TEXT + 1, bytes(entry[1]));
				}
				return r;
			}
			if (sub == 0x10)
			{
				r= frame(22, 0x61, id);
				r[20]= 0x10;
				r[21]= (byte)failures.size();
				failures= new Vector(0);
				return r;
			}
			return null;
		case 0x62:
			registrations.put(text(q, 20), new String[] { text(q, 20), text(q, 50), "" + (q[80] & 0xFF) });
			r= frame(22, 0x61, id);
			r[20]= 7;
			return r;
		case 0x89:
			r= frame(22, 0x81, id);
			r[20]= 7;
			r[21]= (byte)(registrations.containsKey(text(q, 20)) ? 0 : 1);
			return r;
		case 0x8A:
			r= frame(22, 0x81, id);
			r[20]= 8;
			r[21]= (byte)(registrations.containsKey(text(q, 28)) ? 0 : 1);
			return r;
		case 0x44:
			if (progress < 100)
			{
				progress= Math.min(100, progress + PROGRESS_STEP);
				if (progress == 100) stage++;
			}
			r= frame(23, 0x44, id);
			r[20]= 2;
			r[21]= (byte)progress;
			r[22]= (byte)stage;
			return r;
		case 0x4E:
			if (sub == 0x95)
			{
				bulkFiles= new Vector(0);
				for (int at= 22; at + 8 <= q.length; at+= 8) bulkFiles.add(Long.valueOf(toLong(q, at)));
				jobs.add(bulkFiles);
				progress= 0;
				stage= 0;
				r= frame(25, 0x4E, id);
				r[20]= (byte)0x97;
				r[21]= (byte)bulkFiles.size();
				return r;
			}
			if (sub == 0x98)
			{
				if (failures.size() == 0)
				{
					r= frame(21, 0x4F, id);
					r[20]= 1;
					return r;
				}
				r= frame(21 + failures.size() * 9, 0x4F, id);
				for (int i= 0; i < failures.size(); i++)
				{
					put(r, 21 + i * 9, toBytes(((Long)failures.get(i)).longValue()));
					r[21 + i * 9 + 8]= (byte)0xFF;
				}
				return r;
			}
			if (sub == 0x93)
			{
				if (progress < 100) failures= bulkFiles;
				progress= 100;
				r= frame(25, 0x4E, id);
				r[20]= (byte)0x94;
				return r;
			}
			if (sub == 0x99)
			{
				long fileId= toLong(q, 21);
				reports.add(Long.valueOf(fileId));
				r= frame(118, 0x4E, id);
				r[20]= (byte)0x99;
				put(r, 21, bytes("" + fileId));
				r[51]= (byte)(bulkFiles.contains(Long.valueOf(fileId)) ? 1 : 0);
				r[52]= (byte)(failures.contains(Long.valueOf(fileId)) ? 1 : 0);
				return r;
			}
			return null;
		case 0x50:
		{
			Long key= Long.valueOf(id);
			int[] stored= chunks.containsKey(key) ? (int[])chunks.get(key) : new int[2];
			int length= ((q[21] & 0xFF) << 8) | (q[22] & 0xFF);
			stored[0]++;
			stored[1]+= q.length - 23;
			r= frame(23, 0x50, id);
			r[20]= (byte)(q.length == 23 + length ? 0 : 1);
			r[21]= (byte)(stored[0] >> 8);
			r[22]= (byte)stored[0];
			if (sub == 2)
			{
				chunks.remove(key);
				packages.add(Integer.valueOf(stored[1]));
			}
			else
			{
				chunks.put(key, stored);
			}
			return r;
		}
		case 0x4D:
			r= frame(29, 0x4D, id);
			r[20]= (byte)(progress < 100 ? 0x96 : 0);
			System.arraycopy(q, 21, r, 21, 8);
			return r;
		case 0x48:
		{
			r= frame(27, 0x48, id);
			r[20]= (byte)(registrations.isEmpty() ? 0 : 20);
			byte[] address= server.getInetAddress().getAddress();
			System.arraycopy(address, 0, r, 21, Math.min(4, address.length));
			r[26]= (byte)lists.size();
			return r;
		}
		case 0x46:
		{
			r= frame(60, 0x46, id);
			String name= text(q, 21);
			put(r, 21, bytes(name.length() > 0 ? name : "" + id));
			return r;
		}
		default:
			return null;
		}
	}

	/** A reply of the given total length: [0..1] length - 3, [2] 0xFF, [3] type, [4..11] id. */
	static byte[] frame(int total, int type, long id)
	{
		byte[] r= new byte[total];
		r[0]= (byte)((total - 3) >> 8);
		r[1]= (byte)(total - 3);
		r[2]= (byte)0xFF;
		r[3]= (byte)type;
		put(r, 4, toBytes(id));
		return r;
	}

	static void put(byte[] to, int at, byte[] field)
	{
		System.arraycopy(field, 0, to, at, Math.min(field.length, to.length - at));
	}

	static byte[] copy(byte[] from, int at, int length)
	{
		byte[] r= new byte[length];
		System.arraycopy(from, at, r, 0, Math.min(length, from.length - at));
		return r;
	}

	static long toLong(byte[] b, int at)
	{
		long v= 0;
		for (int i= 0; i < 8; i++) v= (v << 8) | (b[at + i] & 0xFFL);
		return v;
	}

	static byte[] toBytes(long v)
	{
		byte[] r= new byte[8];
		for (int i= 7; i >= 0; i--, v>>= 8) r[i]= (byte)v;
		return r;
	}

	static String text(byte[] b, int at)
	{
		int end= at;
		while (end < at + TEXT && end < b.length && b[end] != 0) end++;
		return new String(b, at, end - at, StandardCharsets.UTF_8);
	}

	static byte[] bytes(String s)
	{
		byte[] b= s.getBytes(StandardCharsets.UTF_8);
		return b.length > TEXT ? copy(b, 0, TEXT) : b;
	}

	/** Sends one event datagram: 20-byte header with the unit id, [20] event code, [21..28] the unit id, [29..58] the unit's name. */
	public static void sendEvent(String host, int port, int code, long unitId, String unitName) throws IOException
	{
		byte[] event= frame(59, 0x45, unitId);
		event[20]= (byte)code;
		put(event, 21, toBytes(unitId));
		put(event, 29, bytes(unitName));
		DatagramSocket socket= new DatagramSocket();
		try
		{
			socket.send(new DatagramPacket(event, event.length, InetAddress.getByName(host), port));
		}
		finally
		{
			socket.close();
		}
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length > 0 && args[0].equals("--event"))
		{
			sendEvent(args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]),
				args.length > 4 ? Long.parseLong(args[4]) : 1L, args.length > 5 ? args[5] : "unit");
			return;
		}
		String host= args.length > 0 ? args[0] : DEFAULT_HOST;
		int port= args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		long id= args.length > 2 ? Long.parseLong(args[2]) : 1L;
		String name= args.length > 3 ? args[3] : "unit";
		StandInUnit unit= new StandInUnit(host, port, id, name);
		System.out.println("stand-in unit " + id + " listening on " + host + ":" + unit.getPort());
		unit.run();
	}
}
