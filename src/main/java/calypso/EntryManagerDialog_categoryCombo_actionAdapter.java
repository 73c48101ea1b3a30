package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Notifies the main window whenever a valid combo box
 *   fires a selection event.
 */

class EntryManagerDialog_categoryCombo_actionAdapter implements ActionListener {

  private final EntryManagerDialog owner;

  EntryManagerDialog_categoryCombo_actionAdapter(EntryManagerDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    JComboBox source = (JComboBox)event.getSource();

    if (source.isValid()) {
      // Failures while handling the selection are ignored:
      try {
        String selection = (String)source.getSelectedItem();

        owner.onCategorySelected();
      }
      catch (Exception e) {}
    }

    return;
  }
}
