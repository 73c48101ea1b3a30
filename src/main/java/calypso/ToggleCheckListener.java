package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the checkbox gets checked, the selection is loaded and the
 * dependent control enabled; if loading fails, the checkbox is
 * unchecked again. When it is unchecked, the pending flag is set
 * and the dependent control disabled.
 */

class ToggleCheckListener implements ActionListener {
  private final AccountDialog2 owner;

  ToggleCheckListener(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    int mode = DebugFlags.mode;

    if (owner.toggleCheck.isSelected()) {
      if (AccountDialog2.loadSelection(owner)) {
        owner.toggleButton.setEnabled(true);

        if (mode == 0)
          return;
      }

      // Loading failed, so the state is set
      //   back to unchecked:
      owner.toggleCheck.setSelected(false);
      if (mode == 0)
        return;
    }
    AccountDialog2.setPendingFlag(owner, true);
    owner.toggleButton.setEnabled(false);
  }
}
