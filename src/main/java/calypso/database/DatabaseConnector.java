package calypso.database;

import calypso.BaseDialog;
import calypso.DatabaseConnection;

import java.util.Vector;

/**
 * This class tries to connect to the database
 */
public class DatabaseConnector
{
	static boolean running = true;
	
	/**
	 * Constructor
	 */
	public DatabaseConnector()
	{
		running = true;
	}
	
	/**
	 * Returns true if the connector is still trying to connect.
	 */
	public static boolean isRunning(){
		return running;
	}
	
	/**
	 * Tries to connect to the database, retrying every two seconds
	 * for up to a minute
	 */
	public void connect()
	{
		boolean b = 
			DatabaseServer.enabled;
		Vector fields = 
			new Vector(0);
		boolean stillTrying = true;
		long startTime = 
			System.currentTimeMillis();
		DatabaseConnection dc = null; 
		while(isRunning() && stillTrying){
			try
			{
				if (System.currentTimeMillis() - startTime > 60000) 
					stillTrying = false;
				Thread.currentThread().sleep(2000);
				fields.removeAllElements();
				fields.add(decodeStr(""));
				String query = decodeStr("");
				dc = new DatabaseConnection();
				dc.queryRows(query, fields);
				running = false;
			}
			catch(Exception e)
			{
				running = true;
			} finally {
				try {
					dc.disconnect();
				} catch (Exception e) {
					// ignore: the connection may not exist
				}
			}
		}
		if (BaseDialog.state != 0) {
			DatabaseServer.enabled = !b;
		}
	}
	private static String decodeStr(String a) {
		char[] ch = a.toCharArray();
		if (ch.length == 0) return "";
		int s = ch.length;
		boolean b = s <= 1 ? false : true;
		for (int i = 0; b ? i < s : true; i += b == true ? 1 : 0) {
			b = false;
			char c = ch[i];
			char j = 54;
			switch(i % 5) {
				case 0 : j = 29;break;
				case 1 : j = 106;break;
				case 2 : j = 45;break;
				case 3 : j = 88;break;
			}ch[i] = (char) (c ^ j);
			b = true;
		}
		return new String(ch);
	}
}
