package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Vector;

class RefreshListener3 implements ActionListener {
  private final KeyEntryPanel adaptee;

  RefreshListener3(KeyEntryPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    KeyEntryPanel.upsertRow(adaptee, adaptee.comboMain.getSelectedItem().toString(),
        ((Vector) adaptee.selectionList.get(adaptee.comboSelectable.getSelectedIndex())).get(1).toString());
  }
}
