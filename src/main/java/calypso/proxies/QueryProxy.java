package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

public class QueryProxy extends AlternateRecordProxy
{
  public QueryProxy(Session2 dbSession) throws InitException
  {
    super(dbSession);
  }
}
