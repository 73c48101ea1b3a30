package calypso.tools.reports;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

/**
 * Gestisce il click dell'utente sulle intestazioni delle colonne, cosi' da
 * attivare l'ordinamento della corrispondente.
 */
class ColumnHeaderClickHandler extends MouseAdapter {
  /**
   * Location della tabella visualizzata
   */
  private final ReportPanel panel;
  /**
   * Costruttore della classe
   * @param panel ReportPanel location della tabella visualizzata
   */
  ColumnHeaderClickHandler(ReportPanel panel) {
    this.panel=panel;
  }
  /**
   * Aggancia l'evento di click sulla tabella
   * @param e MouseEvent evento da agganciare
   */
  public void mouseClicked(MouseEvent e) {
    TableColumnModel columnModel = this.panel.table.getColumnModel();
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    int columnIndex = this.panel.table.convertColumnIndexToModel(viewColumn);
    if(columnIndex != -1 && e.getClickCount() == 1)
      ReportPanel.sortTableByColumn(this.panel, columnIndex);
  }
}
