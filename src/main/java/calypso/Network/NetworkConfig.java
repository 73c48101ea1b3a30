package calypso.Network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/** The network settings: the local adapter and code chosen in NetworkSettingsDialog, and the units this console reaches. */
public class NetworkConfig 
{
	public static final String FILE_NAME= "calypso-network.properties";
	static final String CODE_KEY= "code";
	static final String ADAPTER_KEY= "adapter";
	static final String ADDRESS_KEY= "address";
	static final String UNITS_KEY= "units";
	static final String DEFAULT_UNITS= "127.0.0.1";

	public NetworkConfig(String code, String adapter, String[] octets) throws IOException
	{
		Properties properties= load();
		properties.setProperty(CODE_KEY, code);
		properties.setProperty(ADAPTER_KEY, adapter);
		properties.setProperty(ADDRESS_KEY, octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3]);
		FileOutputStream out= new FileOutputStream(getFile());
		try
		{
			properties.store(out, null);
		}
		finally
		{
			out.close();
		}
	}

	static File getFile()
	{
		return new File(System.getProperty("user.home"), FILE_NAME);
	}

	static Properties load()
	{
		Properties properties= new Properties();
		File file= getFile();
		if (file.exists())
		{
			try
			{
				FileInputStream in= new FileInputStream(file);
				try
				{
					properties.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		return properties;
	}

	/** True while no adapter was chosen: the machine's own address list is offered. */
	public static boolean isAddressListUsed()
	{
		return load().getProperty(ADAPTER_KEY) == null;
	}

	public static String getHexKey()
	{
		return load().getProperty(CODE_KEY, "");
	}

	public static HostEntry[] getHosts() throws IOException
	{
		Vector hosts= new Vector(0);
		Properties properties= load();
		String adapter= properties.getProperty(ADAPTER_KEY);
		if (adapter != null)
		{
			hosts.add(new HostEntry(adapter, toOctets(properties.getProperty(ADDRESS_KEY, adapter))));
		}
		Enumeration interfaces= NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements())
		{
			Enumeration addresses= ((NetworkInterface)interfaces.nextElement()).getInetAddresses();
			while (addresses.hasMoreElements())
			{
				InetAddress address= (InetAddress)addresses.nextElement();
				if (address instanceof Inet4Address && !address.getHostAddress().equals(adapter))
				{
					hosts.add(new HostEntry(address.getHostAddress(), toOctets(address.getHostAddress())));
				}
			}
		}
		return (HostEntry[])hosts.toArray(new HostEntry[hosts.size()]);
	}

	static int[] toOctets(String address)
	{
		int[] octets= new int[4];
		StringTokenizer tokens= new StringTokenizer(address, ".");
		for (int i= 0; i < 4 && tokens.hasMoreTokens(); i++)
		{
			try
			{
				octets[i]= Integer.parseInt(tokens.nextToken());
			}
			catch (NumberFormatException e)
			{
			}
		}
		return octets;
	}

	/** The units: rows [id, host], from the setting "units" (host names or addresses, comma separated). */
	public static Vector getUnits()
	{
		String units= System.getProperty("calypso." + UNITS_KEY, load().getProperty(UNITS_KEY, DEFAULT_UNITS));
		Vector rows= new Vector(0);
		StringTokenizer tokens= new StringTokenizer(units, ", ");
		while (tokens.hasMoreTokens())
		{
			Vector row= new Vector(2);
			row.add("" + (rows.size() + 1));
			row.add(tokens.nextToken());
			rows.add(row);
		}
		return rows;
	}
}
