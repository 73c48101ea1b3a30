package calypso.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
  private final MessageDialog owner;

  OkButtonListener( MessageDialog owner )
  {
    this.owner = owner;
  }

  public void actionPerformed( ActionEvent e )
  {
    MessageDialog.closeDialog( owner );
  }
}
