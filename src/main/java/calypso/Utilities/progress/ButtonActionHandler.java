/*
 * Forwards each press of the dialog's cancel button to ProgressDialog.handleCancel, which runs
 * cancel.
 */
package calypso.Utilities.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionHandler implements ActionListener
{
  private final ProgressDialog owner;

  ButtonActionHandler( ProgressDialog owner )
  {
    this.owner = owner;
  }

  public void actionPerformed( ActionEvent e )
  {
    owner.handleCancel( e );
  }

}
