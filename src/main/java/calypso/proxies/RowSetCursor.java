package calypso.proxies;

import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

/**
 * A group: its name; fetchRows() lists the names that carry the localized flag.
 */
public class RowSetCursor
{
  private Session2 connection;
  private int id;
  private String name = "";

  public RowSetCursor(Session2 dbSession)
  {
    connection = dbSession;
  }

  public RowSetCursor(Session2 dbSession, int id)
  {
    this(dbSession);
    this.id = id;
  }

  private Vector query(String sql, int count) throws InitException
  {
    try
    {
      Vector columns = new Vector(count);
      for (int i = 0; i < count; i++)
        columns.add("");
      connection.setAutoCommit(true);
      return connection.queryRows(sql, columns);
    }
    catch (ServerUnreachableException sue)
    {
      throw new InitException(Messages.getMessage(83));
    }
  }

  /** The list: rows [name, id]. */
  public Vector queryRows() throws InitException
  {
    return query("", 2);
  }

  /** The names that carry the flag: rows [name, id]. */
  public Vector fetchRows() throws InitException
  {
    return query("", 2);
  }

  /** Reads the name and the detail rows of the record numbered id. */
  public boolean advance() throws InitException
  {
    Vector rows = query("" + id, 1);
    if (rows.size() == 0)
      return false;
    name = (String)((Vector)rows.get(0)).get(0);
    return true;
  }

  public String getValue()
  {
    return name;
  }

}
