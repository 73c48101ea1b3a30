package calypso.Network;

import calypso.DatabaseConnection;
import java.util.Vector;

/** Lists the units (servers) the console reaches, as rows [id, host]. */
public class SyncTask 
{
	private ConnectionManager manager;
	private DatabaseConnection connection;
	private MessageQueue queue;

	public SyncTask(ConnectionManager manager, DatabaseConnection connection, MessageQueue queue)
	{
		this.manager= manager;
		this.connection= connection;
		this.queue= queue;
	}

	/** All units, or those whose ids are in the given list when it is not empty. */
	public Vector fetchServers(Vector ids)
	{
		Vector units= NetworkConfig.getUnits();
		if (ids == null || ids.size() == 0) return units;
		Vector rows= new Vector(0);
		for (int i= 0; i < units.size(); i++)
		{
			Vector row= (Vector)units.get(i);
			if (ids.contains(row.get(0))) rows.add(row);
		}
		return rows;
	}
}
