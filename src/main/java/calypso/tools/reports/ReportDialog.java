package calypso.tools.reports;

import calypso.DatabaseConnection;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Serve per l'apertura della finestra di visualizzazione delle tabelle
 */
public class ReportDialog extends JDialog {
  /**
   * Resource bundle dei messaggi
   */
  ResourceBundle messages = ResourceBundle.getBundle(decodeString("")); // chiave di accesso verso la risorsa dei messaggi
  /**
   * Resource bundle delle etichette
   */
  ResourceBundle labels = ResourceBundle.getBundle(decodeString("")); // chiave di accesso verso la risorsa delle etichette
  /**
   * Pannello generale
   */
  JPanel mainPanel = new JPanel();
  /**
   * Pannello tabella
   */
  JPanel tablePanel = new JPanel();
  /**
   * Pannello pulsanti
   */
  JPanel buttonPanel = new JPanel();
  /**
   * Layout del pannello pulsanti
   */
  FlowLayout buttonLayout = new FlowLayout();
  /**
   * Pulsante di chiusura
   */
  JButton closeButton = new JButton();
  /**
   * Pulsante di aiuto
   */
  JButton helpButton = new JButton();
  /**
   * Layout principale
   */
  BorderLayout mainLayout = new BorderLayout();
  /**
   * Layout del pannello tabella
   */
  BorderLayout tableLayout = new BorderLayout();
  /**
   * Tabella responsabile della visualizzazione
   */
  ReportPanel reportPanel;
  /**
   * Nome del report
   */
  String reportName = "";
  /**
   * Riferimento alla connessione al database
   */
  DatabaseConnection source = null;
  public static int verbose;
  /**
   * Costruttore
   * @param reportName String nome del report da caricare
   * @param owner JFrame riferimento al dialogo superiore
   * @param source DatabaseConnection riferimento alla connessione al
   * database
   */
  public ReportDialog(String reportName, JFrame owner, DatabaseConnection source) throws HeadlessException {
    super(owner, true);
    try {
      this.source=source;
      this.reportName=reportName;
      buildLayout();
      addListeners();
      pack();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Entry point di test
   * @param args String[]
   */
  public static void main(String[] args) throws HeadlessException {
     new ReportDialog("", null, null);
  }
  /**
   * Realizza le procedure per la costruzione del layout
   * @throws Exception
   */
  private void buildLayout() throws Exception {
    loadTitle();
    this.mainPanel.setLayout(this.mainLayout);
    this.tablePanel.setLayout(this.tableLayout);
    this.buttonPanel.setLayout(this.buttonLayout);
    this.closeButton.setText(getMessage(decodeString(""), decodeString("")));
    this.helpButton.setText(getMessage(decodeString(""), decodeString("")));
    getContentPane().add(this.mainPanel, java.awt.BorderLayout.CENTER);
    this.mainPanel.add(this.buttonPanel, java.awt.BorderLayout.SOUTH);
    this.buttonPanel.add(this.closeButton, null);
    this.buttonPanel.add(this.helpButton, null);
    this.mainPanel.add(this.tablePanel, java.awt.BorderLayout.CENTER);
    this.reportPanel = new ReportPanel(this.reportName);
    this.tablePanel.add(this.reportPanel, java.awt.BorderLayout.CENTER);
  }
  /**
   * Carica il title del dialog
   */
  private void loadTitle() {
    String title = getLabel(decodeString(""), decodeString(""));
    try {
      Vector params = new Vector(0);
      params.add(decodeString(""));
      Vector res = this.source.queryRows(decodeString("") + this.reportName, params);
      if (res.size() > 0) title = ((Vector)res.get(0)).get(0) + title;
    } catch(Exception e) {
      System.err.println(decodeString("") + e.getMessage());
    }
    setTitle(title);
  }
  /**
   * Chiude il dialogo
   */
  private void closeWindow() {
    this.setVisible(false);
    this.dispose();
  }
  /**
   * Aggiunge gli handler dei due pulsanti
   */
  private void addListeners() {
    this.closeButton.addActionListener(new CloseListener(this));
    this.helpButton.addActionListener(new HelpListener(this));
  }
  /**
   * Mostra l'help
   */
  private void openHelp() {
    try {
      Browser.init();
      File helpFile = new File(getLabel(decodeString(""), decodeString("")));
      String helpUrl = helpFile.toURL().toString();
      if (!helpFile.exists()) throw new Exception(decodeString("") + helpFile.getAbsoluteFile() + "");
      Browser.displayURL(helpUrl);
    } catch(Exception e) {
      log(decodeString("") + e.getMessage(), false);
    }
  }
  /**
   * Ottiene un messaggio in modo sicuro
   * @param key la chiave
   * @param defaultMessage il messaggio di default
   * @return il messaggio da utilizzare
   */
  private String getMessage(String key, String defaultMessage) {
    try {
      return messages.getString(key);
    } catch(Exception e) {
      log(decodeString("") + e.getMessage(), true);
      return defaultMessage;
    }
  }
  /**
   * Ottiene un label in modo sicuro
   * @param key la chiave
   * @param defaultLabel il messaggio di default
   * @return il messaggio da utilizzare
   */
  private String getLabel(String key, String defaultLabel) {
    try {
      return labels.getString(key);
    } catch(Exception e) {
      log(decodeString("") + e.getMessage(), true);
      return defaultLabel;
    }
  }
  /**
   * Catching delle eccezioni e dei messaggi stampabili
   * @param msg il messaggio da stampare
   * @param fatal indica l'entita' del messaggio
   */
  void log(String msg, boolean fatal) {
    if (fatal) {
      System.out.println(decodeString("") + msg);
      if (ReportDialog.verbose == 0) return;
    }
    System.err.println(decodeString("") + msg);
  }
  /**
   * Gestisce l'eco alla pressione sul pulsante di chiusura
   * @param dlg ReportDialog la finestra in uso
   */
  static void closeDialog(ReportDialog dlg) {
    dlg.closeWindow();
  }
  /**
   * Mostra l'help
   * @param dlg ReportDialog la finestra in uso
   */
  static void showHelp(ReportDialog dlg) {
    dlg.openHelp();
  }
  private static String decodeString(String string)
  {
    char[] chars = string.toCharArray();
    if (chars.length == 0) return "";
    int len = chars.length;
    for (int x = 0; x < len; x++) {
      switch (x % 5) {
        case 0 :
          chars[x] = (char) (chars[x] ^ 94);
          break;
        case 1 :
          chars[x] = (char) (chars[x] ^ 84);
          break;
        case 2 :
          chars[x] = (char) (chars[x] ^ 72);
          break;
        case 3 :
          chars[x] = (char) (chars[x] ^ 63);
          break;
        default :
          chars[x] = (char) (chars[x] ^ 38);
      }
    }
    return new String(chars);
  }
}
