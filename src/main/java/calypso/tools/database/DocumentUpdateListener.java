package calypso.tools.database;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentUpdateListener implements DocumentListener {

  private final DatabaseLocationDialog dialog;

  DocumentUpdateListener(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void insertUpdate(DocumentEvent e) {
    DatabaseLocationDialog.fireRefreshButtons(dialog);
  }

  public void removeUpdate(DocumentEvent e) {
    DatabaseLocationDialog.fireRefreshButtons(dialog);
  }

  public void changedUpdate(DocumentEvent e) {
    DatabaseLocationDialog.fireRefreshButtons(dialog);
  }
}
