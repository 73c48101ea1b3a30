package calypso.proxies;

import calypso.AbstractNodeSession;
import calypso.InitException;
import calypso.Session2;

import java.util.Vector;

/**
 * Base of the proxy records read by number: the list of records, and the name and
 * detail rows of the record numbered id.
 */
public abstract class NamedRecord
{
  private Session2 connection;
  private int id;
  protected String name = "";
  protected Vector details = new Vector(0);

  public NamedRecord(Session2 dbSession)
  {
    connection = dbSession;
  }

  public NamedRecord(Session2 dbSession, int id)
  {
    this(dbSession);
    this.id = id;
  }

  protected Vector query(String sql, int count) throws InitException
  {
    return AbstractNodeSession.readRows(connection, sql, count, true);
  }

  /** The list: rows [name, id]. */
  protected Vector list() throws InitException
  {
    return query("", 2);
  }

  /** Reads the name and the detail rows of the record numbered id. */
  protected boolean read() throws InitException
  {
    Vector rows = query("" + id, 1);
    if (rows.size() == 0)
      return false;
    name = (String)((Vector)rows.get(0)).get(0);
    details = readDetails();
    return true;
  }

  /** The detail rows of the record numbered id. */
  protected Vector readDetails() throws InitException
  {
    return query("" + id, 2);
  }
}
