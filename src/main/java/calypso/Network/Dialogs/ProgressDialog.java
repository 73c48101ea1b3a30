/*
 * Runs a ConnectionManager job and shows its progress: a target label, a status line, a progress
 * bar and a list of result lines. startWork resets the view and asks the manager to schedule
 * either a cleanup or a refresh, passing this dialog as the ResultListener. onItems adds one line
 * at a time; onUpdate replaces the list with the full result and re-enables the buttons; onDone
 * reports failure. The running and closePending flags from DialogBase link these callbacks to
 * stopWork and closeDialog, so that a close requested during work waits until the job reports
 * back.
 */
package calypso.Network.Dialogs;

import calypso.Network.ConnectionManager;
import calypso.Network.ResultListener;
import calypso.Session;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 Dialog for displaying long-term operations and their results.
 */
public class ProgressDialog extends DialogBase implements ResultListener {
    /**
     * The job runner; its cancelled flag is the only way this dialog has to stop work that is
     * already running.
     */
    private ConnectionManager connectionManager = null;
    boolean finished = false;
    /**
     * Chooses scheduleCleanup over scheduleRefresh in startWork and picks the target label text.
     */
    boolean waitForResult = false;
    String targetName = "";
    String title = "";
    JPanel mainPanel = new JPanel();
    JLabel targetLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    JButton closeButton = new JButton();
    JButton stopButton = new JButton();
    JButton startButton = new JButton();
    JLabel statusLabel = new JLabel();
    JScrollPane listScroll = new JScrollPane();
    JList resultList = new JList(new DefaultListModel());
    GridLayout gridLayout = new GridLayout();
    Session contextRef = null;
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Fields are assigned before initComponents because it reads title and targetName. Any
     * exception is printed and leaves the dialog partly built.
     */
    public ProgressDialog(ConnectionManager connectionManager, JFrame parent, Session context, boolean modal, String title, boolean waitForResult) {
        super(parent, context, new Dimension(600, 300), modal);
        try {
            contextRef = context;
            this.title = title;
            this.waitForResult = waitForResult;

            if (this.waitForResult) {
                targetName = decodeText2("");
                if (DBG)
                    targetName = decodeText2("");
            } else {
                targetName = decodeText2("");
            }
            this.connectionManager = connectionManager;
            initComponents();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows from top to bottom: target label, status, progress bar, then the result list, which has
     * weight 1 and so takes any extra space, then the start, stop and close buttons in columns 0,
     * 1 and 2.
     */
    void initComponents() throws Exception {
        setTitle(title);
        mainPanel.setLayout(gridBagLayout);
        targetLabel.setText(Messages.get(93) + targetName);
        closeButton.setMaximumSize(new Dimension(90, 27));
        closeButton.setPreferredSize(new Dimension(73, 27));
        closeButton.setHorizontalTextPosition(JButton.CENTER);
        closeButton.setText(Messages.get(2));
        closeButton.addActionListener(new ProgressCloseListener(this));
        addWindowListener(new ConfirmWindowAdapter(this));
        stopButton.setText(Messages.get(1));
        stopButton.addActionListener(new ProgressStopListener(this));
        startButton.setText(Messages.get(11));
        startButton.addActionListener(new ProgressStartListener(this));
        statusLabel.setText("");
        mainPanel.setMaximumSize(new Dimension(600, 600));
        mainPanel.setMinimumSize(new Dimension(200, 200));
        mainPanel.setPreferredSize(new Dimension(450, 300));
        getContentPane().setLayout(borderLayout);
        listScroll.setMaximumSize(new Dimension(400, 400));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // Window-close clicks do nothing here; closing through the window goes to the
        // ConfirmWindowAdapter added above.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        mainPanel.add(progressBar, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 11), 264, 0));
        mainPanel.add(statusLabel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 11), 414, 17));
        mainPanel.add(listScroll, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 3, 0, 11), 154, 8));
        listScroll.getViewport().add(resultList, null);
        mainPanel.add(targetLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 11), 414, 17));
        mainPanel.add(startButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 3, 13, 0), 0, 0));
        mainPanel.add(closeButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 89, 13, 11), 6, 0));
        mainPanel.add(stopButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 88, 13, 0), 6, 0));
    }

    /**
     * running is set first so that a stop or close during setup sees work in progress.
     * Cancellation is reset so that an earlier stop does not end the new run. Start stays disabled
     * until onUpdate or onDone enables it again.
     */
    void startWork() {

        running = true;

        Vector fileList = new Vector();
        connectionManager.setCancelled(false);
        ((DefaultListModel) resultList.getModel()).removeAllElements();
        startButton.setEnabled(false);
        progressBar.setValue(0);
        statusLabel.setText(Messages.get(73));
        if (waitForResult) {
            connectionManager.scheduleCleanup(this);
            if (!DBG)
                return;
        }
        connectionManager.scheduleRefresh(this);
    }

    /**
     * Each call moves the bar up by one and shows only the last element of data, which must be a
     * String. An empty vector makes get(-1) throw. The bar keeps JProgressBar's default maximum of
     * 100, so from the 100th call onward it stays full.
     */
    public void onItems(Vector data) {
        progressBar.setValue(progressBar.getValue() + 1);
        ((DefaultListModel) resultList.getModel()).addElement(data.get(data.size() - 1));
        statusLabel.setText((String) data.get(data.size() - 1));
    }

    /**
     * count is ignored; partial data is handled the same way as a final result.
     */
    public void onProgress(Vector data, int count) {
        onUpdate(data);
    }


    /**
     * Replaces the whole list with data, fills the bar and enables all three buttons again. If
     * closeDialog was called during the run, the dialog is hidden here.
     */
    public void onUpdate(Vector data) {
        progressBar.setValue(progressBar.getMaximum());
        DefaultListModel model = (DefaultListModel) resultList.getModel();
        model.removeAllElements();
        for (int i = 0; i < data.size(); i++)
            model.addElement(data.get(i));

        progressBar.setValue(progressBar.getMaximum());
        statusLabel.setText(Messages.get(71));
        startButton.setEnabled(true);
        stopButton.setEnabled(true);
        closeButton.setEnabled(true);
        running = false;

        if (closePending)
            setVisible(false);
    }


    /**
     * Failure path: a modal error box appears first, then the status line repeats the same message
     * and start and stop are enabled again.
     */
    public void onDone() {
        JOptionPane.showMessageDialog(this, Messages.get(9), Messages.get(8),
                JOptionPane.ERROR_MESSAGE);
        running = false;
        statusLabel.setText(Messages.get(9));
        startButton.setEnabled(true);
        stopButton.setEnabled(true);
    }


    /**
     * Empty: a start notification changes nothing in the view.
     */
    public void onStart() {
    }


    /**
     * Empty: a stop notification changes nothing in the view.
     */
    public void onStop() {
    }

    /**
     * While work is running, close is disabled, closePending is set and a stop is requested, so
     * hiding is left to onUpdate. When no work is running, the dialog hides at once.
     */
    void closeDialog() {
        if (running) {
            closeButton.setEnabled(false);
            closePending = true;
            stopWork();
            if (!DBG)
                return;
        }
        setVisible(false);
    }

    /**
     * Only sets the cancel flag; the job must notice it and report back. The stop button stays
     * disabled until onUpdate or onDone enables it.
     */
    void stopWork() {
        if (running) {
            stopButton.setEnabled(false);
            connectionManager.setCancelled(true);
            statusLabel.setText(Messages.get(72));
        }
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeText2(String encoded) {
        // Same per-character XOR as in DialogBase, with its own five-step key cycle.
        char[] buf = encoded.toCharArray();
        if (buf.length == 0) return "";
        int buflen = buf.length;

        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 70;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        } while (i < buflen);
        return new String(buf);
    }

}
