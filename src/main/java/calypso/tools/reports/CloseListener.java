package calypso.tools.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe che gestisce la pressione sul pulsante di chiusura nella
 * <code>ReportDialog</code>
 * @see calypso.tools.reports.ReportDialog
 */
class CloseListener implements ActionListener {
  /**
   * Riferimento alla finestra corrente
   */
  private final ReportDialog dialog;
  /**
   * Costruttore dell'oggetto
   * @param dialog ReportDialog la finestra corrente
   */
  CloseListener(ReportDialog dialog){
    this.dialog=dialog;
  }
  /**
   * Implementazione del metodo invocato alla pressione sul bottone
   * @param e ActionEvent evento identificante la pressione sul bottone
   */
  public void actionPerformed(ActionEvent e) {
    ReportDialog.closeDialog(dialog);
  }
}
