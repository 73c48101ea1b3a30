package calypso.Utilities;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class MessageDialogFocusListener implements FocusListener
{
  private final MessageDialog owner;

  MessageDialogFocusListener( MessageDialog owner )
  {
    this.owner = owner;
  }

  public void focusLost( FocusEvent e )
  {
    owner.bringToFront();
  }

  public void focusGained( FocusEvent e )
  {
  }
}
