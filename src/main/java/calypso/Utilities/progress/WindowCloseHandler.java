package calypso.Utilities.progress;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{
  private final ProgressDialog owner;

  WindowCloseHandler( ProgressDialog owner )
  {
    this.owner = owner;
  }

  public void windowClosing(WindowEvent e)
  {
    // if the cancel button is visible, then handle it !
    if ( owner.cancelButton != null && owner.cancelButton.isShowing() )
      owner.cancel();
  }

}
