/*
 * Forwards each action event to the static ModeSelectDialog.openHelpOf, passing the dialog
 * captured in the constructor; the event object itself is never read.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOkListener
  implements ActionListener
{
  private final ModeSelectDialog dialog;

  DialogOkListener(ModeSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    ModeSelectDialog.openHelpOf(this.dialog);
  }
}
