package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class ExportAction implements ActionListener {
  private final CacheSettingsDialog adaptee;

  ExportAction(CacheSettingsDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    if (adaptee.dialogHelper.showSaveDialog(adaptee) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      PrintWriter out = new PrintWriter(new FileWriter(adaptee.dialogHelper.getSelectedFile()));
      out.println(adaptee.countField.getText());
      out.println(adaptee.sizeField.getText());
      out.println(adaptee.ageField.getText());
      out.close();
    } catch (IOException ioe) {
      JOptionPane.showMessageDialog(adaptee, ioe.getMessage(), adaptee.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }
}
