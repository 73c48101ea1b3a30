/*
 * Keeps the progress dialog in front: each focus loss calls the owner's bringToFront, and gaining
 * focus does nothing.
 */
package calypso.Utilities.progress;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusLossHandler implements FocusListener
{
  private final ProgressDialog owner;

  FocusLossHandler( ProgressDialog owner )
  {
    this.owner = owner;
  }


  public void focusLost(FocusEvent e)
  {
    owner.bringToFront();
  }


  public void focusGained(FocusEvent e)
  {
  }

}
