package calypso.proxies;

import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

/**
 * A subject: its name and the rows it holds.
 */
public class ResultCursor
{
  private Session2 connection;
  private int id;
  private String name = "";
  private Vector details = new Vector(0);

  public ResultCursor(Session2 dbSession)
  {
    connection = dbSession;
  }

  public ResultCursor(Session2 dbSession, int id)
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
    details = query("" + id, 2);
    return true;
  }

  public String getValue()
  {
    return name;
  }

  public Vector getRows()
  {
    return details;
  }
}
