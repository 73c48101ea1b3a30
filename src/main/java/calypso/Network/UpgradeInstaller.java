package calypso.Network;

import calypso.Network.Protocol.BulkRequest;
import calypso.Network.Protocol.EntryListPacket2;
import calypso.Network.Protocol.HeaderParser;
import calypso.Network.Protocol.LoginPacket2;
import calypso.Network.Protocol.TokenPacket;
import calypso.Network.Protocol.VersionPacket;
import calypso.Network.Sockets.SocketExchange;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Base of the upgrade workers: prepares the package files in a work directory and pushes them to a unit.
 * A package goes over TCP in chunks: type 0x50, [20] 1 (more follow) or 2 (last), [21..22] chunk length,
 * then the chunk; each is answered with 23 bytes: 0x50, [20] 0 when stored, [21..22] chunks stored so far.
 */
public class UpgradeInstaller 
{
	public static final byte PACKAGE_TYPE= (byte)0x50;
	public static final int CHUNK_SIZE= 1024;
	public static final int PACKAGE_REPLY= 20;
	public static final int TIMEOUT_MS= 60000;
	public static final int POLL_MS= 1000;
	protected static boolean cancelled= false;
	protected ResultCallback callback;
	protected Vector entries;
	protected File file;
	protected File targetFile;
	protected File backupFile;
	protected File tempFile;
	private File workDir;
	protected int mode;
	protected Vector messages= new Vector(0);
	protected byte[] payload;
	protected String lastMessage= "";
	protected String description= "";
	private long verifiedId= 0;

	public UpgradeInstaller(ResultCallback callback, Vector entries, File file, int mode)
	{
		this.callback= callback;
		this.entries= entries;
		this.file= file;
		this.targetFile= file;
		this.mode= mode;
		this.workDir= new File(System.getProperty("java.io.tmpdir"), getClass().getName());
		this.description= "" + file;
	}

	public static boolean isCancelled()
	{
		return cancelled;
	}

	/** Empties the work directory (creating it when missing). */
	protected boolean clearDirectory()
	{
		if (!workDir.exists()) return workDir.mkdirs();
		File[] files= workDir.listFiles();
		for (int i= 0; files != null && i < files.length; i++)
		{
			if (files[i].isFile() && !files[i].delete()) return false;
		}
		return true;
	}

	/** Copies the file, or the plain files of the directory, into the work directory. */
	protected boolean copyToTemp(File source)
	{
		if (source == null || !source.exists()) return false;
		File[] files= source.isDirectory() ? source.listFiles() : new File[] { source };
		try
		{
			for (int i= 0; files != null && i < files.length; i++)
			{
				if (files[i].isFile()) copy(files[i], new File(workDir, files[i].getName()), 0, files[i].length());
			}
			return true;
		}
		catch (IOException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
	}

	/** Moves the work directory's files other than the package into the given directory. */
	protected void moveTarget(File directory)
	{
		if (!directory.isDirectory()) return;
		File[] files= workDir.listFiles();
		for (int i= 0; files != null && i < files.length; i++)
		{
			if (targetFile != null && files[i].getName().equals(targetFile.getName())) continue;
			files[i].renameTo(new File(directory, files[i].getName()));
		}
	}

	/** Splits the package in the work directory into its parts (backupFile, and tempFile when mode asks for two); returns the number of parts. */
	protected int prepareBackups(int mode)
	{
		File source= new File(workDir, targetFile.getName());
		int parts= mode > 0 ? 2 : 1;
		backupFile= new File(workDir, targetFile.getName() + ".1");
		tempFile= new File(workDir, targetFile.getName() + ".2");
		try
		{
			long half= parts == 1 ? source.length() : source.length() / 2;
			copy(source, backupFile, 0, half);
			copy(source, tempFile, half, source.length() - half);
		}
		catch (IOException e)
		{
			lastMessage= e.getMessage();
			return 0;
		}
		return parts;
	}

	protected void deleteFile(File file)
	{
		if (file != null && file.isFile()) file.delete();
	}

	/** Writes part 0 (backupFile) or part 1 (tempFile) of the package to the given file. */
	protected boolean restoreFile(File to, int part)
	{
		File from= part == 0 ? backupFile : tempFile;
		try
		{
			copy(from, to, 0, from.length());
			return true;
		}
		catch (IOException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
	}

	/** Sends the file to the unit in chunks; true when the unit stored every chunk. */
	protected boolean checkPackage(long id, String host, File file)
	{
		try
		{
			InputStream in= new FileInputStream(file);
			SocketExchange exchange= new SocketExchange();
			exchange.setKeepOpen();
			try
			{
				long left= file.length();
				int sent= 0;
				do
				{
					if (callback != null && callback.isActive())
					{
						cancelled= true;
						return false;
					}
					int length= (int)Math.min(CHUNK_SIZE, left);
					left-= length;
					payload= new byte[23 + length];
					System.arraycopy(new HeaderParser(PACKAGE_TYPE, 20 + length, id).headerBytes(), 0, payload, 0, 20);
					payload[20]= (byte)(left > 0 ? 1 : 2);
					payload[21]= (byte)(length >> 8);
					payload[22]= (byte)length;
					readFully(in, payload, 23, length);
					byte[] reply= exchange.exchange(PACKAGE_REPLY, payload, TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
					sent++;
					if (reply == null || reply[3] != PACKAGE_TYPE || reply[20] != 0
							|| (((reply[21] & 0xFF) << 8) | (reply[22] & 0xFF)) != sent) return false;
				}
				while (left > 0);
				return true;
			}
			finally
			{
				in.close();
				if (exchange.getSocket() != null) exchange.getSocket().close();
			}
		}
		catch (IOException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
		catch (NetworkException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
	}

	/** Has the unit install the file: starts a job for it, polls its progress to 100 and reads the failure list. */
	protected boolean processUpdate(long fileId, String host, long unitId, boolean sequential)
	{
		SocketExchange exchange= new SocketExchange();
		exchange.setKeepOpen();
		try
		{
			Vector files= new Vector(1);
			files.add("" + fileId);
			BulkRequest start= new BulkRequest(send(exchange, 22, new BulkRequest(unitId, files, sequential ? 1 : 0).toBytes(), host));
			if (!start.isAcknowledged()) return false;
			int percent= 0;
			while (percent < 100)
			{
				if (callback != null && callback.isActive()) return false;
				VersionPacket poll= new VersionPacket(send(exchange, 20, new VersionPacket(unitId).toBytes(), host));
				if (poll.isValid()) return false;
				percent= poll.getMinorVersion();
				if (callback != null) callback.repaintStatus();
				if (percent < 100) Thread.sleep(POLL_MS);
			}
			EntryListPacket2 result= new EntryListPacket2(send(exchange, 0, new BulkRequest(unitId).toBytes(), host));
			if (result.isValid()) return false;
			if (result.isReady()) return true;
			Vector failed= result.getEntries();
			for (int i= 0; i < failed.size(); i++)
			{
				if (((Vector)failed.get(i)).get(0).equals("" + fileId)) return false;
			}
			return true;
		}
		catch (NetworkException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		finally
		{
			try
			{
				if (exchange.getSocket() != null) exchange.getSocket().close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** True when the unit at host answers the identity request with the expected id. */
	protected boolean verifyPacket(long id, String host)
	{
		try
		{
			byte[] reply= new SocketExchange().exchange(TokenPacket.SIZE_CHECK, new TokenPacket(id).toBytes(), TokenPacket.TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
			if (reply == null) return false;
			TokenPacket token= new TokenPacket(reply);
			if (token.isValid() || token.getToken() != id) return false;
			verifiedId= id;
			return true;
		}
		catch (NetworkException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
	}

	/** Sends the file to the unit last verified by verifyPacket. */
	protected boolean verifyFile(String host, File file)
	{
		return checkPackage(verifiedId, host, file);
	}

	/** True when the unit reports the finished state (0) for the id. */
	protected boolean verifyReply(long id, String host)
	{
		try
		{
			byte[] reply= new SocketExchange().exchange(LoginPacket2.SIZE_ALT, new LoginPacket2(id, id).toBytes(), TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
			if (reply == null) return false;
			LoginPacket2 status= new LoginPacket2(reply);
			return !status.isValid() && status.status == 0;
		}
		catch (NetworkException e)
		{
			lastMessage= e.getMessage();
			return false;
		}
	}

	private byte[] send(SocketExchange exchange, int code, byte[] request, String host) throws NetworkException
	{
		byte[] reply= exchange.exchange(code, request, TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
		if (reply == null) throw new NetworkException(host);
		return reply;
	}

	private static void readFully(InputStream in, byte[] to, int at, int length) throws IOException
	{
		while (length > 0)
		{
			int n= in.read(to, at, length);
			if (n < 0) throw new IOException("end of file");
			at+= n;
			length-= n;
		}
	}

	private static void copy(File from, File to, long offset, long length) throws IOException
	{
		InputStream in= new FileInputStream(from);
		OutputStream out= new FileOutputStream(to);
		try
		{
			in.skip(offset);
			byte[] buffer= new byte[CHUNK_SIZE];
			while (length > 0)
			{
				int n= in.read(buffer, 0, (int)Math.min(buffer.length, length));
				if (n < 0) break;
				out.write(buffer, 0, n);
				length-= n;
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}
}
