/*
 * Overrides the base class's summary and detail fetches with queries of its own and adds
 * hasRecords, which checks a count. Query text and arguments come from the private XOR helper and
 * go to Session2.queryRows on the session passed to the constructor. The row Vector is returned as
 * received. An unreachable server turns into InitException with a Messages text.
 */
package calypso.proxies;

import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

public class ExtendedRecordProxy extends BaseRecordProxy
{
  private long lastId;
  /**
   * This holds the same session handed to super, kept here because the base class field is
   * private. All three query methods read it.
   */
  private Session2 connection2;

  public ExtendedRecordProxy(Session2 dbSession) throws InitException
  {
    super(dbSession);
    connection2 = dbSession;
  } // constructor


	public Vector fetchSummary() throws InitException
	{
		try
		{
			Vector tmpRecords = new Vector();
			connection2.setAutoCommit(true);
			// Read the info
			String query = 	decodeString8("");
			Vector arguments = new Vector();
			arguments.add(decodeString8(""));
			arguments.add(decodeString8(""));
			tmpRecords = connection2.queryRows(query, arguments);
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
			connection2.setAutoCommit(true);
			// Read the info
			String query = 	decodeString8("");
			Vector arguments = new Vector();
			arguments.add(decodeString8(""));
			arguments.add(decodeString8(""));
			arguments.add(decodeString8(""));
			tmpRecords = connection2.queryRows(query, arguments);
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
    String query = decodeString8("");
    Vector temp = new Vector(0);
    Vector arguments = new Vector(0);
    arguments.add(decodeString8(""));
    temp = connection2.queryRows(query, arguments);
    // Only the first cell of the first row is read, as a decimal string. For example "12" yields
    // true and "0" yields false. No rows, or a non-number, raises an unchecked exception that
    // escapes the catch, which handles only ServerUnreachableException.
    if (Integer.parseInt((String)((Vector)temp.get(0)).get(0)) > 0) return true;
    return false;
  }
  catch (ServerUnreachableException sue)
  {
    throw new InitException(Messages.getMessage(21));
  }
} // end hasRecords()

  // XOR-decodes an obfuscated literal with a repeating five-value key
  private static String decodeString8(String str)
  {
    char[] ca = str.toCharArray();
    // Returning early matters because the loop below is a do-while and would otherwise touch ca[0]
    // of an empty array.
    if (ca.length == 0) return "";
    int length = ca.length;
    int i = 0;
    do
    {
      char mask;
      // The key repeats every five characters. For example, index 8 gives 8 % 5 = 3 and so uses
      // mask 107.
      switch ((i % 5))
      {
        case 0: mask = 47; break;
        case 1: mask = 116; break;
        case 2: mask = 7; break;
        case 3: mask = 107; break;
        default: mask = 28; break;
      }
      ca[i] = (char)(ca[i] ^ mask);
      i++;
    }
    while (i < length);
    return new String(ca);
  }
}
