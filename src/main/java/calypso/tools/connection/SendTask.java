package calypso.tools.connection;

import calypso.Network.ConnectionManager;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Sends every target's name to the units through the connection manager,
 * showing each target's state in the status window, and hands the failed
 * targets back to the dialog.
 */

class SendTask
      implements Runnable
{
   private final ConnectionDialog2 owner;

   private final Vector targets;

   private ConnectionDialog3 status;

   SendTask(final ConnectionDialog2 owner, final Vector targets)
   {
      this.owner = owner;
      this.targets = targets;
   }

   public void run()
   {
      Vector errors = new Vector(0);
      ConnectionManager manager = ConnectionDialog2.callGetConnectionManager(this.owner);
      try
      {
         SwingUtilities.invokeAndWait(new StatusOpenTask(this));
         for (int i = 0; i < this.targets.size(); i++)
         {
            Vector target = (Vector) this.targets.get(i);
            mark(i, 1);
            boolean sent = false;
            try
            {
               sent = manager != null
                     && manager.broadcastMessage("" + target.get(0), ""
                           + target.get(1), "" + target.get(2));
            }
            catch (Exception ex)
            {
               this.owner.log(ex.toString(), false);
            }
            if (sent)
            {
               mark(i, 2);
            }
            else
            {
               errors.add(target);
               mark(i, 3);
            }
         }
      }
      catch (Exception ex)
      {
         this.owner.log(ex.toString(), false);
         errors.add(ex.toString());
      }
      SwingUtilities.invokeLater(new SendFinishTask(owner, status, errors));
   }

   void openStatus()
   {
      status = new ConnectionDialog3(owner, owner.getTitle(),
            ConnectionDialog2.callGetColumnNames(owner),
            ConnectionDialog2.callGetDisplayRows(owner, targets));
      status.setBusy(true);
      for (int i = 0; i < targets.size(); i++)
      {
         status.markPending(i);
      }
      status.setVisible(true);
   }

   private void mark(int row, int state)
   {
      SwingUtilities.invokeLater(new StatusMarkTask(status, row, state));
   }
}

class StatusOpenTask
      implements Runnable
{
   private final SendTask task;

   StatusOpenTask(SendTask task)
   {
      this.task = task;
   }

   public void run()
   {
      task.openStatus();
   }
}

class StatusMarkTask
      implements Runnable
{
   private final ConnectionDialog3 status;

   private final int row;

   private final int state;

   StatusMarkTask(ConnectionDialog3 status, int row, int state)
   {
      this.status = status;
      this.row = row;
      this.state = state;
   }

   public void run()
   {
      if (state == 1)
      {
         status.markActive(row);
      }
      else if (state == 2)
      {
         status.markDone(row);
      }
      else
      {
         status.markFailed(row);
      }
   }
}

class SendFinishTask
      implements Runnable
{
   private final ConnectionDialog2 owner;

   private final ConnectionDialog3 status;

   private final Vector errors;

   SendFinishTask(ConnectionDialog2 owner, ConnectionDialog3 status, Vector errors)
   {
      this.owner = owner;
      this.status = status;
      this.errors = errors;
   }

   public void run()
   {
      if (status != null)
      {
         status.setBusy(false);
      }
      owner.onTaskFinished(errors);
   }
}
