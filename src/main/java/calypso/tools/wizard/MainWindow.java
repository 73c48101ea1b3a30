package calypso.tools.wizard;

import calypso.Messages;
import calypso.Network.ConnectionManager;
import calypso.tools.ldap.LdapConnectionPanel;
import calypso.tools.reader.FileTokenReader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Step wizard: the reading options, the <code>key&lt;sep&gt;value</code> file,
 * the LDAP look-up, then the table the collected values are applied to and
 * saved from.
 */
public class MainWindow extends JDialog {

    static boolean flag;
    static boolean flowFlag;

    static final int STEP_OPTIONS = 0;
    static final int STEP_FILE = 1;
    static final int STEP_LDAP = 2;
    static final int STEP_TABLE = 3;

    ConnectionManager connectionManager;
    boolean dialogOpen = false;
    boolean updatePending = false;
    boolean busy = false;
    boolean fileRead = false;
    int step = STEP_OPTIONS;
    Vector lines = new Vector(0);
    Vector stepNames = new Vector(4);

    OptionsPanel optionsPanel = new OptionsPanel();
    FileChooserPanel filePanel = new FileChooserPanel(0);
    LdapConnectionPanel ldapPanel = new LdapConnectionPanel();
    ToolWizardPanel toolPanel = new ToolWizardPanel();

    CardLayout cardLayout = new CardLayout();
    JPanel stepPanel = new JPanel(cardLayout);
    JList lineList = new JList(new DefaultListModel());
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton backButton = new JButton(Messages.get(9150));
    JButton nextButton = new JButton(Messages.get(9151));
    JButton finishButton = new JButton(Messages.get(9152));
    JButton actionButton = new JButton(Messages.get(9153));
    JButton helpButton = new JButton(Messages.get(9154));
    JButton closeButton = new JButton(Messages.get(9155));

    public MainWindow(Frame owner, ConnectionManager connectionManager) {
        super(owner, true);
        this.connectionManager = connectionManager;
        for (int i = STEP_OPTIONS; i <= STEP_TABLE; i++) {
            stepNames.add(Messages.get(9156 + i));
        }
        stepPanel.add(optionsPanel, "" + STEP_OPTIONS);
        stepPanel.add(filePanel, "" + STEP_FILE);
        stepPanel.add(ldapPanel, "" + STEP_LDAP);
        stepPanel.add(toolPanel, "" + STEP_TABLE);
        JScrollPane lineScroll = new JScrollPane(lineList);
        lineScroll.setPreferredSize(new Dimension(200, 80));
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(finishButton);
        buttonPanel.add(actionButton);
        buttonPanel.add(helpButton);
        buttonPanel.add(closeButton);
        getContentPane().add(stepPanel, BorderLayout.CENTER);
        getContentPane().add(lineScroll, BorderLayout.EAST);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        backButton.addActionListener(new BackActionListener(this));
        nextButton.addActionListener(new NextActionListener(this));
        finishButton.addActionListener(new FinishActionListener(this));
        actionButton.addActionListener(new MainActionListener(this));
        helpButton.addActionListener(new HelpActionListener(this));
        closeButton.addActionListener(new CloseActionListener(this));
        lineList.getSelectionModel().addListSelectionListener(new MainSelectionListener(this));
        toolPanel.table.getSelectionModel().addListSelectionListener(new SelectionEnableListener(this));
        toolPanel.addChangeListener(new ValueChangeListener(this));
        filePanel.addListener(new MainFlagCallback(this));
        ldapPanel.addListener(new LdapEntryListener(this));
        pack();
        setLocationRelativeTo(owner);
        showStep();
    }

    public void setVisible(boolean visible) {
        dialogOpen = visible;
        super.setVisible(visible);
    }

    /** Adds the values of a look-up or of a file to the collected lines. */
    public synchronized void appendLine(boolean ok, Vector values) {
        if (!ok || values == null) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value != null && !lines.contains(value.toString())) {
                lines.add(value.toString());
            }
        }
        if (!updatePending) {
            updatePending = true;
            SwingUtilities.invokeLater(new DialogRunnable(this));
        }
    }

    /** Enables reading the file once it has a path. */
    public void setBusy(boolean ready) {
        if (step == STEP_FILE && !busy) {
            actionButton.setEnabled(ready);
            nextButton.setEnabled(true);
        }
    }

    public Vector getLines() {
        return (Vector)lines.clone();
    }

    public int getStep() {
        return step;
    }

    void showStep() {
        cardLayout.show(stepPanel, "" + step);
        updateButtons();
    }

    void updateButtons() {
        backButton.setEnabled(!busy && step > STEP_OPTIONS);
        nextButton.setEnabled(!busy && step < STEP_TABLE);
        finishButton.setEnabled(!busy && step == STEP_TABLE);
        closeButton.setEnabled(!busy);
        if (step == STEP_OPTIONS) {
            actionButton.setEnabled(false);
        } else if (step == STEP_FILE) {
            actionButton.setEnabled(!busy && !filePanel.isPathEmpty());
        } else if (step == STEP_LDAP) {
            actionButton.setEnabled(!busy);
        } else {
            actionButton.setEnabled(!busy && toolPanel.table.getSelectedRow() != -1);
        }
    }

    private void readFile(calypso.tools.reader.listener.ReadListener listener) {
        String path = filePanel.getSelectedPath();
        if (path == null || path.length() == 0) {
            return;
        }
        FileTokenReader reader = new FileTokenReader(path, optionsPanel.getNameText(),
                optionsPanel.getChar(), optionsPanel.getExtra());
        reader.addListener(listener);
        fileRead = true;
        new Thread(reader).start();
    }

    static void back(MainWindow w) {
        if (w.step > STEP_OPTIONS) {
            w.step--;
            w.showStep();
        }
    }

    static void next(MainWindow w) {
        if (w.step == STEP_FILE && !w.fileRead && !w.filePanel.isPathEmpty()) {
            w.readFile(new ReaderEventRelay(w));
        }
        if (w.step < STEP_TABLE) {
            w.step++;
            w.showStep();
        }
    }

    static void finish(MainWindow w) {
        w.setVisible(false);
    }

    static void help(MainWindow w) {
        w.toolPanel.openInBrowser();
    }

    static void performAction(MainWindow w) {
        if (w.step == STEP_FILE) {
            w.readFile(new ReaderEventForwarder(w));
        } else if (w.step == STEP_LDAP) {
            int field = w.ldapPanel.validateInput();
            if (field != w.ldapPanel.STATUS_OK) {
                w.ldapPanel.focusField(field);
                return;
            }
            new Thread(w.ldapPanel).start();
        } else if (w.step == STEP_TABLE) {
            w.busy = true;
            w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            w.updateButtons();
            w.toolPanel.startTask(w.connectionManager);
        }
    }

    static void refreshSelection(MainWindow w) {
        w.updateButtons();
    }

    /** Ends the save: the buttons come back, saving again only after a failure. */
    static void setBusy(MainWindow w, boolean saved) {
        w.busy = false;
        w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        w.updateButtons();
        w.actionButton.setEnabled(!saved);
    }

    static String currentStepName(MainWindow w) {
        return w.stepNames.get(w.step).toString();
    }

    static Vector currentValue(MainWindow w) {
        return w.getLines();
    }

    static void update(MainWindow w, Vector values) {
        DefaultListModel model = (DefaultListModel)w.lineList.getModel();
        model.clear();
        for (int i = 0; i < values.size(); i++) {
            model.addElement(values.get(i));
        }
        w.toolPanel.setItems((Vector)values.clone());
        w.updateButtons();
    }
}
