package calypso.proxies;

import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

public class QueryProxy extends BaseRecordProxy
{
  private long lastId;
  private Session2 connection3;

  public QueryProxy(Session2 dbSession) throws InitException
  {
    super(dbSession);
    connection3 = dbSession;
  }


	public Vector fetchSummary() throws InitException
	{
		try
		{
			Vector tmpRecords = new Vector();
			connection3.setAutoCommit(true);
			// Read the info
			String query = 	decodeString9("");
			Vector arguments = new Vector();
			arguments.add(decodeString9(""));
			arguments.add(decodeString9(""));
			tmpRecords = connection3.queryRows(query, arguments);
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
			connection3.setAutoCommit(true);
			// Read the info
			String query = 	decodeString9("");
			Vector arguments = new Vector();
			arguments.add(decodeString9(""));
			arguments.add(decodeString9(""));
			arguments.add(decodeString9(""));
			tmpRecords = connection3.queryRows(query, arguments);
			return tmpRecords;
		}
		catch (ServerUnreachableException sue)
		{
			throw new InitException(Messages.getMessage(83));
		}
	} // end fetchDetails

/**
 * queries if there are records or not
 */

  public boolean hasRecords() throws InitException
{
  try
  {
    String query = decodeString9("");
    Vector temp = new Vector(0);
    Vector arguments = new Vector(0);
    arguments.add(decodeString9(""));
    temp = connection3.queryRows(query, arguments);
    if (Integer.parseInt((String)((Vector)temp.get(0)).get(0)) > 0) return true;
    return false;
  }
  catch (ServerUnreachableException sue)
  {
    throw new InitException(Messages.getMessage(21));
  }
} // end hasRecords()

  // XOR-decodes an obfuscated literal with a repeating five-value key
  private static String decodeString9(String str)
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
        case 0: mask = 52; break;
        case 1: mask = 1; break;
        case 2: mask = 51; break;
        case 3: mask = 2; break;
        default: mask = 78; break;
      }
      ca[i] = (char)(ca[i] ^ mask);
      i++;
    }
    while (i < length);
    return new String(ca);
  }
}
