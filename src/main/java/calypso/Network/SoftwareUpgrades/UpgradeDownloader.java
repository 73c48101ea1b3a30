package calypso.Network.SoftwareUpgrades;

import calypso.Network.Dialogs.UpgradeDialog;
import calypso.Network.NetworkException;
import calypso.Network.NetworkConstants;
import calypso.Network.Protocol.TokenPacket;
import calypso.Network.ResultCallback;
import calypso.Network.ResultListener;
import calypso.Network.Sockets.SocketExchange;
import calypso.Network.UpgradeInstaller;
import calypso.AppState;
import calypso.Utilities.AppUtilities;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.Vector;

/**
 * executes the upgrade downloads in a multiplexed manner and provides
 * status feedback, completion notification and fail-safe operation.
 */

public class  UpgradeDownloader  extends UpgradeInstaller
  {
  private boolean success = true;
  private boolean interactive = true;
  private int headerShown = 0;
  static ResourceBundle bundle = ResourceBundle.getBundle(decodeText(""));
  private int activeIndex = -1; //index of the active worker in single step mode
  private Vector keys = new Vector(0);
  Timer progressTimer = null;
  Timer retryTimer = null;
  boolean enabled = true;
  boolean paused = true;
  private float totalProgress = 0;
  private int percentPerItem = 100;

  public static final int STATUS_IDLE          = 0;
  public static final int STATUS_CONNECTING    = 1;
  public static final int STATUS_DOWNLOADING   = 2;
  public static final int STATUS_PAUSED        = 3;
  public static final int STATUS_COMPLETE      = 4;
  public static final int STATUS_VERIFYING     = 5;
  public static final int STATUS_INSTALLING    = 6;
  public static final int STATUS_ERROR         = 7;
  MessageFormat messageFormat = new MessageFormat("");

  private UpgradeDialog dialog = null;
  private Vector failedKeys = new Vector(0);
  private Hashtable percentByKey = new  Hashtable();
  private Hashtable tasksByKey = new Hashtable();
  public static int skipFlag;

  /**
   * sets up the installer for execution.
   * @param callback the object that provides status feedback to the user.
   * @param downloads the software packages to be downloaded.
   * @param inBasePath the root path of the target files.
   * @param targets the target selector passed to the installer.
   * @param inInteractive enables/disables interactive mode.
   * @param updater the upgrade dialog.
   */
  public  UpgradeDownloader(
    ResultCallback callback,
    Vector downloads,
    File inBasePath,
    final int targets,
    boolean inInteractive,
    ResultListener updater)
    {
    super(callback,downloads,inBasePath,targets);
    interactive = inInteractive;
    dialog = (UpgradeDialog)updater;
    }

  /**
   * executes the downloads in order and reports results to the user.
   * @see startWorkers
   */
  public void download()
    {
    int flag = skipFlag;
    int i = 0;
    failedKeys.clear();
    dialog.setUpgradeListener(this);
    try
      {
      success = true; //reset flag

      File tmpPath = new File(decodeText(""));

      //notify the start of the download.
      appendLog("" ,("#"+bundle.getString(decodeText(""))));

      //notify path that the files are being installed in.
      Object[] msgArgs = {targetFile};
      messageFormat.applyPattern(bundle.getString(decodeText("")));
      appendLog("",messageFormat.format(msgArgs));

      //clear the working directory so it can be used.
      if (success = clearDirectory())
        {
        //put copies of the original files in the working directory.
        if (success = copyToTemp(targetFile))
          {
          //move non-target files from old directory to the new one.
          moveTarget(tmpPath);

          //prepare backups of the old target files.
          int fileRevision = prepareBackups(mode);
          if (AppState.isVerboseEnabled())
            System.out.println(decodeText("")+fileRevision);
          Vector filtered = callback.filterItems(entries);
          Vector argList = new Vector(2);
          argList.add(targetFile);
          argList.add(new Integer(fileRevision));
          argList.add(backupFile);
          argList.add(tempFile);
        //create a download worker for each item.
          appendLog("",("@"+bundle.getString(decodeText(""))));
          appendLog("",("#"+bundle.getString(decodeText(""))));
          for (int index = 0; index < filtered.size(); index++)
            {
            success = true;
            Vector v = (Vector)((Vector)((Vector)filtered.get(index)).get(0)).get(0);
            String host = (String)v.get(1);
            long dlFingerprint = (new Long((String)v.get(0))).longValue();
            if (!callback.isActive() || flag!=0)
              {
              SoftwareUpgrader download = null;
            //create the worker.
                download = new SoftwareUpgrader(callback,this,dlFingerprint,argList,host,interactive);
                Vector taskEntry= new Vector(2);
                taskEntry.add(download);
                taskEntry.add(new Float(0));
                taskEntry.add(v.get(2));
                tasksByKey.put(""+dlFingerprint,taskEntry);
                keys.add(""+dlFingerprint);
                percentByKey.put(""+dlFingerprint,"");
              }
            else
              break;
            }
          updateShares(); //update the progress resolution to reflect the number of concurrent downloads.

          startWorkers(); //start the download workers.
          }
        }
      //wait for workers to finish.
      for (; tasksByKey.size() > 0; )
        {
        callback.isActive();
        try
          {
          Thread.currentThread();
          Thread.sleep(1000);
          }
        catch (InterruptedException ex)
          {
          if (AppState.isVerboseEnabled())
            System.out.println(decodeText(""));
          }
        }
    //output identifiers of failed workers.
      if (!(!success&failedKeys.size() > 0) || failedKeys.size() >= keys.size())
        ;
      else
        {
        appendLog("",('`'+bundle.getString(decodeText(""))));
        for (i = 0; i < failedKeys.size(); appendLog("",AppUtilities.toHexUpper(failedKeys.get(i++).toString())));
        }
    //notify about status of the download.
      if (callback.isActive())
        {
        callback.insertItem(messages,1);
        if (flag==0) return;
        }

      if (!success)
        {
        callback.insertItem(messages,2);
        if (flag==0) return;
        }
      callback.insertItem(messages,0);
      }
    catch (Exception ex)
      {
      if (AppState.isVerboseEnabled())
        System.out.println(decodeText("")+ex.toString());
      callback.clear();
      }
    }

  /**
   * starts one or more download worker threads.
   * single-stepping is used in interactive mode.
   * @see download
   * @see startWorker
   */
  private void startWorkers()
    {
    int flag = skipFlag;
    for (int i = 0; i < keys.size(); i++)
      {
      if (interactive)
        {
        if (activeIndex != -1)
          continue;
        else
          {
          //start a new worker in single step mode.
          new Thread((SoftwareUpgrader)((Vector)tasksByKey.get(keys.get(i))).get(0)).start();
            activeIndex = i;
          if (flag==0) return;
          }
        }
      new Thread((SoftwareUpgrader)((Vector)tasksByKey.get(keys.get(i))).get(0)).start();
      }
    }

  /**
   * starts a download worker thread.
   */
  private void startWorker(int index)
    {
    if (index<keys.size())
    {
    new Thread((SoftwareUpgrader)((Vector)tasksByKey.get(keys.get(index))).get(0)).start();

      activeIndex++;
      }
    }

  /**
   * verifies the remote host.
   * @return true if the remote host authenticated correctly, otherwise false.
   */
  private boolean verifyHost(String host, long token)
    {
    TokenPacket tokenRequest= new TokenPacket(token);
    TokenPacket tokenReply=null;
    try
      {
      if (AppState.isVerboseEnabled())
        {
          System.out.println(decodeText("")+host);
          System.out.println(decodeText("")+token);
        }
      byte[] verifyMsg = tokenRequest.toBytes();
      SocketExchange verifyTask = new SocketExchange();
      byte[] response = verifyTask.exchange(TokenPacket.SIZE_CHECK,verifyMsg,TokenPacket.TIMEOUT_MS,host,NetworkConstants.TCP_PORT);

      if (response!=null)
        tokenReply= new TokenPacket(response);
      }
    catch (NetworkException ex1)
      {
      return false;
      }
    if (tokenReply!=null)
      if (!tokenReply.isValid())
        {
        long k = tokenReply.getToken();
        if (AppState.isVerboseEnabled())
          System.out.println(decodeText("")+k);
        if (token == k)
          {
          return true;
          }
        }
    if (AppState.isVerboseEnabled())
      System.out.println(decodeText("")+host+""+token+decodeText(""));
    return false;
    }

  /**
   * updates the download monitor with a new message.
   * @param status the operational state code.
   * @param fingerPrint the unique identifier of the download location.
   * @param message the machine-coded detail.
   */
  public synchronized void onStatus(long fingerPrint,int status, String message)
    {
    int flag = skipFlag;
    messages.add(message);
    switch (status)
      {
      case STATUS_CONNECTING:
          {
          completeTask(""+fingerPrint);
          if (flag==0) return;
          }
      case STATUS_PAUSED:
          {
          appendLog(""+fingerPrint,message);
          if (flag==0) return;
          }
      case STATUS_IDLE:
          {
          completeTask(""+fingerPrint);
          if (flag==0) return;
          }
      case STATUS_DOWNLOADING:
          {
          appendLog(""+fingerPrint,message);
          success = false;
          completeTask(""+fingerPrint);
          if (failedKeys.contains(""+fingerPrint))return;
          failedKeys.add(""+fingerPrint);
          if (flag==0) return;
          }
      case STATUS_COMPLETE:
          {
          if (headerShown==0)
            {
            headerShown ++;
            appendLog("","#"+bundle.getString(decodeText("")));
            }
          appendLog(""+fingerPrint,message);
          if (flag==0) return;
          }
      case STATUS_VERIFYING:
          {
          reportProgress(""+fingerPrint,message,false);
          if (flag==0) return;
          }
      case STATUS_INSTALLING:
        {
          stopTask(""+fingerPrint);
          if (flag==0) return;
        }
      case STATUS_ERROR:
          {
          reportProgress(""+fingerPrint,message,true);
          if (flag==0) return;
          }
      default:
        appendLog(""+fingerPrint, message);
      }
    }

  /**
   * displays the download progress feedback.
   * @param fingerPrint the download location identifier.
     * @param message a numerical percentage string.
     * @param complete set to true to flag the end of the download for the file specified.
   */
  private void reportProgress(String fingerPrint, String message, boolean complete)
    {
    int flag = skipFlag;
    Vector taskEntry = (Vector)tasksByKey.get(fingerPrint);
    if (complete)
      {
      if (interactive)
        {
        appendLog(null,(""+taskEntry.get(1)+bundle.getString(decodeText("")))+taskEntry.get(2)+message);
        if (flag==0) return;
        }
        Object[] msgArgs = {new Float(totalProgress)};
        messageFormat.applyPattern(bundle.getString(decodeText("")));
        appendLog("",'#'+messageFormat.format(msgArgs));
      }
    else
      {
      float newProgress = Integer.parseInt(message);
      float oldProgress = 0;
      if (interactive)
        {
        String dlName = AppUtilities.toHexUpper(fingerPrint);
        if (taskEntry!=null)
          {
          oldProgress = (new Float(taskEntry.get(1).toString())).floatValue();
          float q = newProgress-oldProgress;
          float p= (Math.abs(q)/100)*percentPerItem;
          taskEntry.setElementAt(new Float(newProgress),1);
          totalProgress += p;
          dlName = taskEntry.get(2).toString();
          }
        appendLog("",(""+newProgress+bundle.getString(decodeText(""))+dlName));
          appendLog("",(""+((int)newProgress)+""));
        appendLog("",(""+((int)totalProgress)+""));
        if (flag==0) return;
        }
      percentByKey.put(fingerPrint,""+(newProgress/100)*percentPerItem);
      totalProgress = sumProgress();

      Object msgArgs[] = { new Float(totalProgress) };
      messageFormat.applyPattern(bundle.getString(decodeText("")));
      appendLog("",'#'+messageFormat.format(msgArgs));

      appendLog("",""+((int)totalProgress));
      appendLog("",""+((int)totalProgress));
      }
    }

  /**
   * updates the resolution of the progress step according to the number of items.
   */
  private void updateShares()
    {
    if (tasksByKey.size()>0)
      percentPerItem= 100/tasksByKey.size();
    }

  /**
   * updates the log view with a new entry.
     * @param fingerPrint set to null for non-interactive mode.
     * @param message the log entry.
     */
  private void appendLog(String fingerPrint, String message)
    {
      messages.add(message);
      callback.addItems(messages);
      if (fingerPrint!=null&interactive)
      callback.repaintStatus();
    }

  /**
   * marks the download specified as complete.
   * @param key the unique download identifier.
   * @see download
   */
  private void completeTask(String key)
    {
    tasksByKey.remove(key);
    if (tasksByKey.size()<1)
      reportResults();
    if (interactive)
      {
      if (callback.isActive())
        {
        tasksByKey.clear();
        if (skipFlag==0) return;
        }
      startWorker(activeIndex+1);
      }
    }

    /**
     * stops the download specified.
     * @param key the unique download identifier.
     * @see download
     */
    private void stopTask(String key)
    {
        if (tasksByKey.containsKey(key))
        {
            ((SoftwareUpgrader)((Vector)tasksByKey.get(key)).get(0)).onPartComplete();
        }
    }

  /**
   * deletes the target, backup and temporary files.
   * called when no downloads remain.
   * @see download
   */
  private void reportResults()
    {
    deleteFile(targetFile);
    deleteFile(backupFile);
    deleteFile(tempFile);
    }

  /**
   * sums the progress from all item keys, returns the reconciled value or 0,
   * if the set is empty.
   * @see download
   */
  private float sumProgress()
    {
      float total=0;
      Enumeration i = percentByKey.keys();
    int k=0;
      for (int flag = skipFlag; flag!=0|k==0 && i.hasMoreElements();)
        {
          k = flag;
          Object key = i.nextElement();
          total += Float.parseFloat(percentByKey.get(key).toString());
        }
    String l = (new Float(total).intValue())+"";
        return (new Float(l)).floatValue();
    }

    /**
     * reverses the XOR masking of an encoded string.
     */
    private static String decodeText(String code)
    {
            char cA[] = code.toCharArray();
            if (cA.length == 0) return "";
        int cL = 0; //index into the array
        do
          {
          cA[cL] = (char)(cA[cL] ^ ((cL % 5)==0 ? 20:cL % 5==1 ? 54:(cL % 5)==2 ? 55: cL % 5==3? 120:22));
          cL++;
          }
        while (cL < cA.length);
        return new String(cA);
    }
  }
