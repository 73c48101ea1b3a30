package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCategoryListener implements ActionListener {
  private final MainWindow owner;

  DeleteCategoryListener(MainWindow owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    MainWindow.runDeleteCategory(owner);
  }
}
