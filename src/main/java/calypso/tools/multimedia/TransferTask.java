/*
 * Runs one of two network jobs on a worker thread and reports the outcome to the owning
 * OptionPanel through finish. Mode 0 reads rows from the owner's store, opens a CommandSession per
 * row and syncs the entries list through it; mode 1 keeps rows with both flag bits set, groups
 * them by target through FileEntry.lookup, and sends each member's id and level as a LevelMessage,
 * checking each reply. The socket field is shared along each path, so every session or exchange
 * receives the socket left by the previous one. Entries must be set before the thread starts.
 */
package calypso.tools.multimedia;

import calypso.BaseDialog;
import calypso.CommandSession;
import calypso.Network.NetworkConstants;
import calypso.Network.NetworkException;
import calypso.Network.Protocol.LevelMessage;
import calypso.Network.Sockets.SocketExchange;
import calypso.SummaryQuery;
import calypso.FileEntry;
import calypso.Utilities.AppUtilities;

import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

class TransferTask
  implements Runnable
{
  private Logger logger = Logger.getLogger(getClass().getName());
  private FileHandler fileHandler = AppUtilities.configureHandler();
  /**
   * Carries the connection between steps: each session or exchange receives the value stored here
   * and replaces it with the one it returns.
   */
  private Socket socket = null;
  private OptionPanel owner;
  private SummaryQuery session;
  private String host = decodeString("");

  private int mode = -1;
  private Vector entries = new Vector(0);

  /**
   * Code passed to owner.finish: sendRequests sets 1 on any failure; fetchEntries sets 2 for a
   * missing reply and 1 for a failed check, while other failures there leave it at 0.
   */
  private int status = 0;

  public TransferTask(OptionPanel owner, int mode)
  {
    this.owner = owner;
    this.mode = mode;
    int i = OptionPanel.debugFlag;
    if (i != 0) BaseDialog.state += 1;
  }

  public void run()
  {
    int i = OptionPanel.debugFlag;
    boolean result = true;
    // Reset so a reused task does not report a previous run's code; any mode other than 0 or 1
    // finishes with true and 0.
    this.status = 0;
    if (this.mode == 0)
    {
      result = sendRequests();
    }
    else if (this.mode == 1) {
      result = fetchEntries();
    }

    // The owner is told in every case, after the chosen job returns, including when it has failed.
    this.owner.finish(result, this.status);
    if (BaseDialog.state != 0) OptionPanel.debugFlag = i + 1;
  }

  /**
   * Replaces the list synced by sendRequests and must be called before run; with the default empty
   * vector, sessions are never handed the socket.
   */
  public void setEntries(Vector entries)
  {
    this.entries = entries;
  }

  private boolean sendRequests()
  {
    int i = OptionPanel.debugFlag;

    // The query names a single column; the first value of each returned row is parsed as an int to
    // build its CommandSession.
    Vector columns = new Vector(1);
    columns.add(decodeString(""));
    try
    {
      StringBuffer queryBuffer = new StringBuffer(decodeString(""));
      Vector rows = this.owner.store.queryRows(queryBuffer.toString(), columns);

      // Start timestamp, printed together with the end timestamp once every row has synced.
      String str = new StringBuffer().append(decodeString("")).append(AppUtilities.currentTimestamp()).toString();

      // a set debug flag runs the first pass without the bounds check
      for (int j = 0; (j < rows.size()) || ((j == 0) && (i != 0)); j++)
      {
        CommandSession keySession = new CommandSession(this.owner.store, Integer.parseInt(((Vector)rows.get(j)).get(0).toString()));

        // A row whose session fails to prepare aborts the whole pass, so later rows are not
        // processed.
        if (!keySession.prepare()) {
          throw new Exception(new StringBuffer().append(decodeString("")).append(rows.get(j)).toString());
        }

        // The previous session's socket is passed on only when there are entries to sync.
        if (this.entries.size() != 0) keySession.setSocket(this.socket, true);

        if (!keySession.syncRecords(this.entries, false, true)) {
          throw new Exception(new StringBuffer().append(decodeString("")).append(this.entries).append(decodeString("")).append(rows.get(j)).toString());
        }
        // Kept so the next row's session, and the finally block, see the socket this session ended
        // with.
        this.socket = keySession.getSocket();
      }
      System.out.println(new StringBuffer().append(str).append(decodeString("")).append(AppUtilities.currentTimestamp()).toString());
      return true;
    } catch (Exception exception) {
      // Any failure in the loop, including a non-numeric key, lands here; the message goes to the
      // owner's log, or to stderr when there is no owner.
      this.status = 1;
      String str = new StringBuffer().append(decodeString("")).append(exception.getMessage()).toString();

      if (this.owner != null)
      {
        this.owner.logMessage(str, false);
        if (i == 0) return false;
      }

      System.err.println(str);
      return false;
    } finally {
      // Runs on success and failure alike; an IOException from shutdown or close is only printed,
      // so the return value chosen above stands.
      try {
        if (this.socket != null)
        {
          this.socket.shutdownOutput();
          this.socket.shutdownInput();
          this.socket.close();
          // busy-wait half a second after closing
          long start = System.currentTimeMillis();
          long now = start;
          do {
            now = System.currentTimeMillis();
          }
          while (now < start + 500L);
        }
      }
      catch (IOException ioException) {
        System.err.println(new StringBuffer().append(decodeString("")).append(ioException).toString());
      }
    }
  }

  private boolean fetchEntries() {
    int i = OptionPanel.debugFlag;
    try
    {
      // Six names are added despite the capacity hint of 2, as Vector grows on demand; rows are
      // then read by position, with 0 the id, 1 and 5 flag values and 2 to 4 the level digits.
      Vector columns = new Vector(2);
      columns.add(decodeString(""));
      columns.add(decodeString(""));
      columns.add(decodeString(""));
      columns.add(decodeString(""));
      columns.add(decodeString(""));
      columns.add(decodeString(""));

      String queryText = decodeString("");

      Vector rows = this.owner.store.queryRows(queryText, columns);

      Vector ids = new Vector(10);
      Hashtable rowsById = new Hashtable(10);

      for (int j = 0; (j < rows.size()) || ((j == 0) && (i != 0)); j++)
      {
        Vector row = (Vector)rows.get(j);
        int firstFlags = Integer.parseInt(row.get(1).toString());
        int secondFlags = Integer.parseInt(row.get(5).toString());

        // The (byte) casts pass only the low eight bits of each flag value to getBit, and a row is
        // kept only when both report 1 at position 6.
        if ((AppUtilities.getBit((byte)firstFlags, 6) == 1) && (AppUtilities.getBit((byte)secondFlags, 6) == 1))
        {
          // rowsById maps the member ids returned by lookup back to their full rows.
          rowsById.put(row.get(0), row);
          ids.add(row.get(0).toString());
        }
      }

      FileEntry userListQuery = new FileEntry(this.owner.store);

      Vector groups = userListQuery.lookup(ids);

      // One packet buffer is reused for every member; each iteration overwrites the eight id bytes
      // at offset 4 and the level byte at offset 22.
      LevelMessage template = new LevelMessage(0L, 0);
      byte[] packet = template.toBytes();
      byte[] levelByte = new byte[1];

      for (int n = 0; (n < groups.size()) || ((n == 0) && (i != 0)); n++)
      {
        // A group is used only when it has exactly two parts: element 0 a list holding one target
        // of three values, whose second value is its address, and element 1 the member ids.
        Vector group = (Vector)groups.get(n);

        if ((group.size() == 2) || (i != 0))
        {
          Vector members = (Vector)group.get(1);
          Vector targets = (Vector)group.get(0);

          if ((targets.size() == 1) || (i != 0))
          {
            Vector target = (Vector)targets.get(0);

            if ((target.size() == 3) || (i != 0))
            {
              // Cleared per target, so the first exchange with a new address does not receive the
              // previous target's socket.
              this.socket = null;

              for (int k = 0; (k < members.size()) || ((k == 0) && (i != 0)); k++)
              {
                Vector member = (Vector)rowsById.get(members.get(k));

                // Columns 2, 3 and 4 are joined and parsed in base 2; "1", "0", "1" gives "101",
                // which is level 5, and any non-binary text throws and ends the run.
                int level = Integer.parseInt(new StringBuffer().append("").append(member.get(2)).append(member.get(3)).append(member.get(4)).toString(), 2);

                levelByte[0] = (byte)level;

                long id = Long.parseLong(member.get(0).toString());
                byte[] idBytes = template.longToBytes(id);

                System.arraycopy(idBytes, 0, packet, 4, 8);
                System.arraycopy(levelByte, 0, packet, 22, 1);

                // Command 20 with a 60000 ms timeout; a null reply means the exchange failed, and
                // it stops the run with status 2.
                byte[] reply = sendPacket(target.get(1).toString().trim(), 20, packet, 60000);

                if (reply == null) {
                  this.status = 2;
                  throw new Exception(new StringBuffer().append(decodeString("")).append(AppUtilities.toHexUpper(member.get(0).toString())).append(decodeString("")).append(target.get(1)).append(decodeString("")).toString());
                }

                LevelMessage answer = new LevelMessage(reply);

                // The run stops with status 1 when answer.isValid() returns true or the returned
                // level differs from the level sent.
                if ((answer.isValid()) || (level != answer.getLevel()))
                {
                  this.status = 1;
                  throw new Exception(new StringBuffer().append(decodeString("")).append(AppUtilities.toHexUpper(member.get(0).toString())).append(decodeString("")).append(target.get(1)).append(decodeString("")).toString());
                }
              }
            }
          }
        }
      }
      return true;
    }
    catch (Exception exception)
    {
      // Unlike sendRequests, status is not set here, so it keeps whatever value the failing step
      // assigned.
      String str = new StringBuffer().append(decodeString("")).append(exception.getMessage()).toString();

      if (this.owner != null)
      {
        this.owner.logMessage(str, false);
        if (i == 0) return false;
      }

      System.err.println(str);
      return false;
    }
  }

  /**
   * Performs one request and reply through SocketExchange on NetworkConstants.TCP_PORT, handing
   * over the shared socket; it returns null after logging any NetworkException to the owner or
   * stderr.
   */
  private byte[] sendPacket(String address, int command, byte[] data, int timeout)
  {
    byte[] reply = null;

    try
    {
      SocketExchange exchange = new SocketExchange();
      exchange.setSocket(this.socket);
      exchange.disableLinger();
      exchange.setKeepOpen();
      exchange.disableLinger();

      reply = exchange.exchange(command, data, timeout, address, NetworkConstants.TCP_PORT);

      // Skipped when the exchange throws, so the socket field then keeps its earlier value.
      this.socket = exchange.getSocket();
    } catch (NetworkException networkException) {
      if (this.owner != null)
      {
        this.owner.logMessage(new StringBuffer().append(decodeString("")).append(address).append(decodeString("")).append(networkException.getMessage()).toString(), false);
        if (OptionPanel.debugFlag == 0) return reply;
      }
      System.err.println(new StringBuffer().append(decodeString("")).append(address).append(decodeString("")).append(networkException.getMessage()).toString());
    }

    return reply;
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String text) {
    char[] chars = text.toCharArray();
    // Needed because the do-while would otherwise read chars[0] of an empty array; XOR is its own
    // inverse, so the same routine both encodes and decodes.
    if (chars.length == 0) return "";

    int length = chars.length;
    int index = 0;
    do {
      int key;
      // The key cycles every five characters; the character at index 7 uses 7 % 5 = 2, so key 31.
      switch (index % 5) {
      case 0:
        key = 31; break;
      case 1:
        key = 4; break;
      case 2:
        key = 31; break;
      case 3:
        key = 53; break;
      default:
        key = 7;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < length);

    return new String(chars);
  }
}
