package calypso.Security.SystemCheck;

import calypso.DatabaseConnection;
import calypso.ServerUnreachableException;

public class SystemChecker
{
    DatabaseConnection connection;

    public SystemChecker(DatabaseConnection connection)
    {
        this.connection=connection;
    }

    public boolean isConnected()
    {
        if (connection==null)
        {
            return false;
        }
        try
        {
            connection.checkConnection();
        }
        catch (ServerUnreachableException ex)
        {
            return false;
        }
        return true;
    }
}
