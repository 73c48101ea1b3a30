package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the left and right panels when a mode beyond
 *   the first two is selected, and shows them otherwise.
 */

class SelectionVisibilityListener implements ActionListener {
  private final MainPanelFrame owner;

  SelectionVisibilityListener(MainPanelFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {

    int mode = owner.modeSelector.getSelectedIndex();

    // Nothing to do if no
    //   valid mode has been selected:

    if (mode > -1) {

      if (mode > 1) {

        // Only modes 0 and 1 display
        //   these panels:
        
        owner.leftPanel.setVisible(false);
        owner.rightPanel.setVisible(false);
        
        if (DebugFlags.mode == 0)
          return;
      }
      
      owner.leftPanel.setVisible(true);
      owner.rightPanel.setVisible(true);
    }

    return;
  }
}
