package calypso.Utilities;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageDialogWindowListener extends WindowAdapter
{
  private final MessageDialog owner;

  MessageDialogWindowListener( MessageDialog owner )
  {
    this.owner = owner;
  }

  public void windowClosing( WindowEvent e )
  {
    MessageDialog.closeDialog( owner );
  }
}
