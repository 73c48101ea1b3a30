package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

import java.util.Vector;

/**
 * A group: its name; fetchRows() lists the names that carry the localized flag.
 */
public class RowSetCursor extends NamedRecord
{
  public RowSetCursor(Session2 dbSession)
  {
    super(dbSession);
  }

  public RowSetCursor(Session2 dbSession, int id)
  {
    super(dbSession, id);
  }

  /** The list: rows [name, id]. */
  public Vector queryRows() throws InitException
  {
    return list();
  }

  /** The names that carry the flag: rows [name, id]. */
  public Vector fetchRows() throws InitException
  {
    return query("", 2);
  }

  /** Reads the name of the record numbered id. */
  public boolean advance() throws InitException
  {
    return read();
  }

  /** A group has no detail rows. */
  protected Vector readDetails()
  {
    return new Vector(0);
  }

  public String getValue()
  {
    return name;
  }
}
