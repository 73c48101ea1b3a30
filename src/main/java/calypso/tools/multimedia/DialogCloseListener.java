/*
 * Hides the ModeSelectDialog given at construction whenever the bound action fires, through
 * setVisible(false), which leaves the dialog undisposed for reuse.
 */
package calypso.tools.multimedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener
  implements ActionListener
{
  private final ModeSelectDialog dialog;

  DialogCloseListener(ModeSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.dialog.setVisible(false);
  }
}
