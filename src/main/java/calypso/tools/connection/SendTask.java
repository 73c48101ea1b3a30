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
      final Vector errors = new Vector(0);
      ConnectionManager manager = ConnectionDialog2.callGetConnectionManager(this.owner);
      try
      {
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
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
         });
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
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if (status != null)
            {
               status.setBusy(false);
            }
            owner.onTaskFinished(errors);
         }
      });
   }

   private void mark(final int row, final int state)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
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
      });
   }
}
