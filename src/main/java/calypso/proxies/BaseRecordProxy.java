package calypso.proxies;

import calypso.AppState;
import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

public class BaseRecordProxy {
	private long recordId;
	private int type;
	private String name, label;
	private int count;
	private Session2 connection;

	final static int TYPE_NONE = 0;
	final static int TYPE_SINGLE = 1;
	final static int TYPE_MULTI = 2;

	public static int instanceCount = 0;

	public BaseRecordProxy(Session2 dbSession, String id) throws InitException {
		try {
			// Init the connection
			connection = dbSession;

			// Get initial information
			recordId = new Long(id).longValue();

			// Init the relevant data for the record type
			reset(recordId);
		} catch (Exception e) {
			if (AppState.isVerboseEnabled()) {
				System.out.println(decodeString("") + e);
			}

		}
	}

	public BaseRecordProxy(Session2 dbSession) throws InitException {
		try {
			// Init the connection
			connection = dbSession;

			// Init the relevant data for the record type
			reset(0);
		} catch (Exception e) {
			if (AppState.isVerboseEnabled()) {
				System.out.println(decodeString("") + e);
			}
		}

	}

	/**
	 * get the value of the name
	 */
	public String getName() {
		return name;
	} // end getName

	/**
	 * get the value of the label
	 */
	public String getLabel() {
		return label;
	} // end getLabel

	/**
	 * get the value of the id as String
	 */
	public String getIdString() {
		return "" + recordId;
	} // end getIdString

	/**
	 * set the value of the id as String
	 */
	public void setId(String id) {
		if (id != null) {
			recordId = new Long(id).longValue();
		}
	} // end setId

	/**
	 * get the type of the BaseRecord
	 */
	public String getTypeName() {
		switch (type) {
		case 1:
			return decodeString("");
		case 2:
			return decodeString("");
		case 3:
			return decodeString("");
		case 4:
			return decodeString("");
		case 5:
			return decodeString("");
		case 6:
			return decodeString("");
		case 7:
			return decodeString("");
		case 8:
			return decodeString("");
		case 9:
			return decodeString("");
		case 10:
			return decodeString("");
		case 11:
			return decodeString("");
		case 12:
			return decodeString("");
		default:
			return "";

		}
	} // end getTypeName

	/**
	 * set the type of the BaseRecord
	 */
	public void setType(int t) {
		type = t;
	} // end setType

	/**
	 * set the value of the name
	 */
	public void setName(String n) {
		name = n;
	} // end setName

	/**
	 * get the count
	 */
	public int getCount() {
		return count;
	} // end getCount

	/**
	 * load name, label, type and count of the record
	 */
	public boolean load() throws InitException {
		try {
			Vector temp = new Vector(0);
			temp = (Vector) fetchRecords().get(0);
			name = (String) temp.get(0);
			label = (String) temp.get(1);
			type = Integer.parseInt((String) temp.get(2));
			count = queryCount(recordId);
			return true; // successful search
		} catch (Exception e) {
			return false; // unsuccesfull search
		}

	} // end load

	/**
	 * query the count
	 */
	private int queryCount(long key) throws InitException {
		try
		{
			String query = decodeString("") + recordId;
			Vector tmpRecords = new Vector(0);
			Vector arguments = new Vector(0);
			arguments.add(decodeString(""));
			tmpRecords = connection.queryRows(query, arguments);
			if (tmpRecords.size() <= 0)
			{
				return 0;
			}
			else
			{
					return Integer.parseInt((String) ((Vector) tmpRecords.get(0)).get(0));
			}
		}
		catch (ServerUnreachableException sue)
		{
			throw new InitException(Messages.getMessage(37));
		}
	} // end queryCount

	public Vector fetchAll() throws InitException
	{
		try
		{
			Vector tmpRecords = new Vector();
			connection.setAutoCommit(true);
			// Read the info
			String query = decodeString("");
			Vector arguments = new Vector();
			arguments.add(decodeString(""));
			arguments.add(decodeString(""));
			tmpRecords = connection.queryRows(query, arguments);
			return tmpRecords;
		}
		catch (ServerUnreachableException sue)
		{
			throw new InitException(Messages.getMessage(82));
		}
	} // end fetchAll

	public Vector fetchSummary() throws InitException
	{
		try
		{
			Vector tmpRecords = new Vector();
			connection.setAutoCommit(true);
			// Read the info
			String query = 	decodeString("");
			Vector arguments = new Vector();
			arguments.add(decodeString(""));
			arguments.add(decodeString(""));
			tmpRecords = connection.queryRows(query, arguments);
			return tmpRecords;
		}
		catch (ServerUnreachableException sue)
		{
			throw new InitException(Messages.getMessage(83));
		}
	} // end fetchSummary
	public Vector fetchDetails() throws InitException
	{
		try
		{
			Vector tmpRecords = new Vector();
			connection.setAutoCommit(true);
			// Read the info
			String query = 	decodeString("");
			Vector arguments = new Vector();
			arguments.add(decodeString(""));
			arguments.add(decodeString(""));
			tmpRecords = connection.queryRows(query, arguments);
			return tmpRecords;
		}
		catch (ServerUnreachableException sue)
		{
			throw new InitException(Messages.getMessage(83));
		}
	} // end fetchDetails

	public Vector fetchRecords() throws InitException {
		try {
			Vector tmpRecords = new Vector();
			connection.setAutoCommit(true);
			// Read the info
			String query = decodeString("") + recordId;
			Vector arguments = new Vector();
			arguments.add(decodeString(""));
			arguments.add(decodeString(""));
			arguments.add(decodeString(""));

			tmpRecords = connection.queryRows(query, arguments);

			return tmpRecords;
		} catch (ServerUnreachableException sue) {
			throw new InitException(Messages.getMessage(35));
		}
	} // end fetchRecords

	/**
	 * reset the properties
	 */
	private void reset(long id) throws InitException {
		name = "";
		recordId = id;
		type = TYPE_NONE;
		label = "";
	} // end reset

	/**
	 * returns true when bit 3 of the single value queried for the given name is set
	 */
	public boolean isValid(String recName) {
		try {
			Vector tmp = new Vector();
			connection.setAutoCommit(true);
			String query = decodeString("") + "?" + decodeString("") + 1 + decodeString("") + 5 + decodeString("");
			Vector args = new Vector();
			args.add(decodeString(""));
			tmp = connection.queryWithArgs(query, new Object[] {recName}, args);
			if (tmp.size() != 1) {
				return false;
			} else {
				byte permissions = (byte)Integer.parseInt(((Vector) tmp.get(0)).get(0).toString());
				return (calypso.Utilities.AppUtilities.getBit(permissions,3)==1);
			}
		} catch (Exception e) {
			if (AppState.isVerboseEnabled()) {
				System.err.println(calypso.Utilities.AppUtilities.currentTimestamp() + decodeString("") + getName() + decodeString("") + e.getMessage());
			}
			return false;
		}
	} // end isValid()

	// XOR-decodes an obfuscated literal with a repeating five-value key
	private static String decodeString(String str)
	{
	  char[] ca = str.toCharArray();
	  if (ca.length == 0) return "";
	  int length = ca.length;
	  int i = 0;
	  do
	  {
	    char mask;
	    switch ((i % 5))
	    {
	      case 0: mask = 86; break;
	      case 1: mask = 29; break;
	      case 2: mask = 17; break;
	      case 3: mask = 69; break;
	      default: mask = 28; break;
	    }
	    ca[i] = (char)(ca[i] ^ mask);
	    i++;
	  }
	  while (i < length);
	  return new String(ca);
	}
}
