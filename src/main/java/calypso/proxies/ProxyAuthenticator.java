package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

import java.util.Vector;

/**
 * A proxy user: its user name and its detail rows.
 */
public class ProxyAuthenticator extends NamedRecord
{
  public ProxyAuthenticator(Session2 dbSession)
  {
    super(dbSession);
  }

  public ProxyAuthenticator(Session2 dbSession, int id)
  {
    super(dbSession, id);
  }

  /** The list: rows [name, id]. */
  public Vector fetchRecord() throws InitException
  {
    return list();
  }

  public boolean authenticate() throws InitException
  {
    return read();
  }

  public String getUsername()
  {
    return name;
  }

  public Vector getDetails()
  {
    return details;
  }
}
