/*
 * Starts an embedded HSQLDB server on its own thread. It binds to the host and port from a
 * ServerConfig and stores its data in a calypsodb file under the user's home directory. Errors are
 * only printed to standard error, so run ends normally either way.
 */
package calypso.database;

import calypso.Configuration.ServerConfig;
import calypso.DatabaseConnection;
import java.io.File;

import org.hsqldb.Server;

/**
 * Program to start the database server
 */
public class DatabaseServer extends Thread
{
	/**
	 * Is the server currently enabled
	 */
	public static boolean enabled = false;
	boolean alive = true;
	ServerConfig config;

	public DatabaseServer()
	{	
	}

	/**
	 * Run the server
	 */
	public void run()
	{
		try
		{		
			// This must come first, because config stays null until this call and the argument
			// list reads host and port from it.
			loadConfiguration();
			String[] args = new String[] {"--address", config.getHost(), "--port", "" + config.getPort(),
				"--database.0", "file:" + new File(System.getProperty("user.home"), "calypsodb").getPath(),
				"--dbname.0", DatabaseConnection.label};
			Server server = new Server();
			server.main(args);
			System.err.println(decodeStr(""));
		}
		catch(Exception e)
		{
			System.err.println(decodeStr("") + e.getMessage());
		}
	}
	
	/**
	 * Is the server ready
	 */
	public boolean isReady()
	{
		// Reports ready whether or not run has started the server.
		return true;
	}
	
	/**
	 * Load the configuration for the server
	 */
	public void loadConfiguration(){
		config = new ServerConfig();
	}
	/**
	 * XORs each character with one of five keys chosen by index % 5, so index 7 uses the key for
	 * 2. Applying it twice returns the input.
	 */
	private static String decodeStr(String a) {
		char[] ch = a.toCharArray();
		if (ch.length == 0) return "";
		int s = ch.length;
		boolean b = s <= 1 ? false : true;
		for (int i = 0; b ? i < s : true; i += b == true ? 1 : 0) {
			b = false;
			char c = ch[i];
			char j = 80;
			switch(i % 5) {
				case 0 : j = 61;break;
				case 1 : j = 103;break;
				case 2 : j = 40;break;
				case 3 : j = 111;break;
			}ch[i] = (char) (c ^ j);
			b = true;
		}
		return new String(ch);
	}
}
