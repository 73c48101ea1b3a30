package calypso.Network.Dialogs;

import calypso.Network.NetworkConstants;
import calypso.Network.NetworkException;
import calypso.Network.Protocol.HostAddressPacket;
import calypso.Network.Sockets.SocketExchange;

import javax.swing.SwingUtilities;

/**
 Asks the unit at the given address for its index and hands the reply (null when
 it does not answer) to the owner dialog.
 */
class ServerLookupTask implements Runnable
{
    private final OwnerDialog owner;
    private final String ip;
    private final String target;

    ServerLookupTask(OwnerDialog dialog, String ip, String target)
    {
        owner = dialog;
        this.ip = ip;
        this.target = target;
    }

    public void run()
    {
        byte[] reply = null;
        try
        {
            reply = new SocketExchange().exchange(24, new HostAddressPacket().encode(), 10000, ip, NetworkConstants.TCP_PORT);
        }
        catch(NetworkException networkexception)
        {
            reply = null;
        }
        SwingUtilities.invokeLater(new LookupReplyTask(owner, reply, ip, target));
    }
}

class LookupReplyTask implements Runnable
{
    private final OwnerDialog owner;
    private final byte[] reply;
    private final String ip;
    private final String target;

    LookupReplyTask(OwnerDialog dialog, byte[] reply, String ip, String target)
    {
        owner = dialog;
        this.reply = reply;
        this.ip = ip;
        this.target = target;
    }

    public void run()
    {
        owner.handleReply(reply, ip, target);
    }
}
