package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

import java.util.Vector;

/**
 * A subject: its name and the rows it holds.
 */
public class ResultCursor extends NamedRecord
{
  public ResultCursor(Session2 dbSession)
  {
    super(dbSession);
  }

  public ResultCursor(Session2 dbSession, int id)
  {
    super(dbSession, id);
  }

  /** The list: rows [name, id]. */
  public Vector fetchRows() throws InitException
  {
    return list();
  }

  public boolean advance() throws InitException
  {
    return read();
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
