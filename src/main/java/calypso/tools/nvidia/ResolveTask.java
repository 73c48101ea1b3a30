package calypso.tools.nvidia;

import calypso.MainFrame;
import calypso.Network.NetworkConstants;
import calypso.Network.Protocol.ModeMessage;
import calypso.Network.Sockets.SocketExchange;

import java.awt.Window;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Sends the mode to the unit of every key and collects the unit's replies:
 * <code>[key, mode]</code> for a reply, the bare key for a failure.
 */
class ResolveTask implements Runnable {
  private final BatchActionDialog dialog;
  private final Vector keys;
  private final boolean single;
  private final byte mode;

  ResolveTask(BatchActionDialog dialog, Vector keys, boolean single, byte mode) {
    this.dialog = dialog;
    this.keys = keys;
    this.single = single;
    this.mode = mode;
  }

  public void run() {
    Vector results = new Vector(keys.size());
    Vector hosts = new Vector(0);
    Window owner = dialog.getOwner();
    if (owner instanceof MainFrame) {
      hosts = ((MainFrame)owner).getConfigVector();
    }
    for (int i = 0; i < keys.size(); i++) {
      Object key = keys.get(i);
      dialog.updateProgress("" + key);
      results.add(resolve(key, findHost(hosts, key)));
    }
    if (single && results.size() == 0) {
      results.add(null);
    }
    SwingUtilities.invokeLater(new ResolveResultTask(dialog, results, single));
  }

  private String findHost(Vector hosts, Object key) {
    for (int i = 1; i < hosts.size(); i++) {
      Vector row = (Vector)hosts.get(i);
      if (row.size() > 1 && ("" + row.get(0)).equals("" + key)) {
        return "" + row.get(1);
      }
    }
    return null;
  }

  private Object resolve(Object key, String host) {
    if (host == null) {
      BatchActionDialog.callLogError(dialog, "" + key);
      return key;
    }
    try {
      ModeMessage request = new ModeMessage(Long.parseLong("" + key), mode);
      byte[] reply = new SocketExchange().exchange(ModeMessage.TOTAL_LENGTH - 2, request.toBytes(),
                                                   ModeMessage.TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
      if (reply != null) {
        ModeMessage answer = new ModeMessage(reply);
        if (!answer.isValid()) {
          Vector result = new Vector(2);
          result.add(key);
          result.add("" + answer.getMode());
          return result;
        }
      }
    } catch (Exception ex) {
      BatchActionDialog.callLogError(dialog, key + " " + ex.getMessage());
    }
    return key;
  }
}

class ResolveResultTask implements Runnable {
  private final BatchActionDialog dialog;
  private final Vector results;
  private final boolean single;

  ResolveResultTask(BatchActionDialog dialog, Vector results, boolean single) {
    this.dialog = dialog;
    this.results = results;
    this.single = single;
  }

  public void run() {
    if (single) {
      dialog.handleResult(results);
    } else {
      dialog.collectResults(results);
    }
  }
}
