package calypso.Network.Dialogs;

import calypso.MainFrame;
import calypso.Network.ResultCallback;
import calypso.Network.ResultListener;
import calypso.Network.SoftwareUpgrades.FileChooserSetup;
import calypso.Network.SoftwareUpgrades.TarReader;
import calypso.Network.SoftwareUpgrades.UpgradeDownloader;
import calypso.Network.SoftwareUpgrades.UpgradeDownloader3;
import calypso.Network.SoftwareUpgrades.UpgradeDownloader4;
import calypso.Utilities.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 The software upgrade window: pushes an upgrade package to the selected units
 and shows the progress and result list of the upgrade.
 */
public class UpgradeDialog extends JDialog implements ResultListener, ResultCallback {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCELLED = 1;
    public static final int RESULT_FAILED = 2;

    JPanel mainPanel = new JPanel();
    JPanel filePanel = new JPanel();
    JPanel optionPanel = new JPanel();
    JPanel southPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JList unitList = new JList();
    JTextField fileField = new JTextField(30);
    JButton browseButton = new JButton();
    JRadioButton restartRadio = new JRadioButton();
    JRadioButton resumeRadio = new JRadioButton();
    JRadioButton taskRadio = new JRadioButton();
    ButtonGroup radioGroup = new ButtonGroup();
    JProgressBar progressBar = new JProgressBar(0, 100);
    JLabel statusLabel = new JLabel();
    JButton installButton = new JButton();
    JButton cancelButton = new JButton();
    JButton logButton = new JButton();

    LogFrame logFrame;
    private Vector units = new Vector(0);
    private Vector fileIds = new Vector(0);
    private File packageFile = null;
    private UpgradeDownloader upgradeListener = null;
    private volatile boolean cancelRequested = false;
    private volatile boolean running = false;
    private int shownLines = 0;
    private int result = -1;
    private Vector resultLines = new Vector(0);

    public UpgradeDialog(JFrame owner) {
        super(owner, true);
        try {
            initComponents();
            logFrame = new LogFrame(this);
            pack();
            AppUtilities.centerWindow(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        mainPanel.setLayout(new BorderLayout());
        filePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        optionPanel.setLayout(new GridLayout(3, 1));
        southPanel.setLayout(new GridLayout(3, 1));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        browseButton.setText(Messages.get(2411));
        installButton.setText(Messages.get(11));
        cancelButton.setText(Messages.get(2));
        logButton.setText(Messages.get(2412));
        restartRadio.setText(Messages.get(2413));
        resumeRadio.setText(Messages.get(2414));
        taskRadio.setText(Messages.get(2415));
        fileField.setEditable(false);
        progressBar.setStringPainted(true);
        radioGroup.add(restartRadio);
        radioGroup.add(resumeRadio);
        radioGroup.add(taskRadio);
        resumeRadio.setSelected(true);
        filePanel.add(fileField);
        filePanel.add(browseButton);
        optionPanel.add(restartRadio);
        optionPanel.add(resumeRadio);
        optionPanel.add(taskRadio);
        buttonPanel.add(logButton);
        buttonPanel.add(installButton);
        buttonPanel.add(cancelButton);
        southPanel.add(statusLabel);
        southPanel.add(progressBar);
        southPanel.add(buttonPanel);
        mainPanel.add(filePanel, BorderLayout.NORTH);
        mainPanel.add(new JScrollPane(unitList), BorderLayout.CENTER);
        mainPanel.add(optionPanel, BorderLayout.EAST);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);

        browseButton.addActionListener(new UpgradeDialog_browseButton_actionAdapter(this));
        installButton.addActionListener(new UpgradeDialog_installButton_actionAdapter(this));
        cancelButton.addActionListener(new UpgradeDialog_cancelButton_actionAdapter(this));
        logButton.addActionListener(new UpgradeDialog_logButton_actionAdapter(this));
        addWindowListener(new SettingsWindowAdapter(this));
    }

    /**
     Loads the units of the main window into the list and writes them to the log.
     */
    private void showDiagnostics() {
        units = new Vector(0);
        Vector rows = getParent() instanceof MainFrame ? ((MainFrame) getParent()).getConfigVector() : new Vector(0);
        Vector names = new Vector(0);
        logFrame.clearLog();
        for (int i = 1; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            Vector unit = new Vector(3);
            unit.add(row.get(0).toString().trim());
            unit.add(row.get(1).toString().trim());
            unit.add(AppUtilities.toHexUpper(row.get(0).toString().trim()));
            units.add(unit);
            names.add(unit.get(2) + " " + unit.get(1));
            logFrame.appendLine(unit.get(2) + " " + unit.get(1));
        }
        unitList.setListData(names);
        if (names.size() > 0)
            unitList.setSelectionInterval(0, names.size() - 1);
    }

    void browseButton_actionPerformed(ActionEvent e) {
        choosePackage();
    }

    void installButton_actionPerformed(ActionEvent e) {
        install();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        closeDialog();
    }

    void logButton_actionPerformed(ActionEvent e) {
        showLog();
    }

    private void choosePackage() {
        JFileChooser chooser = new JFileChooser();
        new FileChooserSetup();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            setPackage(chooser.getSelectedFile());
    }

    /**
     Takes the upgrade package; a tar package is extracted and each of its files gets a file id.
     */
    public void setPackage(File file) {
        packageFile = file;
        fileField.setText(file.getAbsolutePath());
        statusLabel.setText("");
        fileIds = new Vector(0);
        if (file.getName().toLowerCase().endsWith(".tar")) {
            try {
                ArrayList extracted = new TarReader(file).extractEntries();
                for (int i = 0; i < extracted.size(); i++) {
                    fileIds.add("" + (i + 1));
                    logFrame.appendLine(extracted.get(i).toString());
                }
            } catch (Exception e) {
                logFrame.appendLine(e.getMessage());
                statusLabel.setText(e.getMessage());
                packageFile = null;
                installButton.setEnabled(false);
                return;
            }
        } else {
            fileIds.add("1");
        }
        installButton.setEnabled(fileIds.size() > 0);
        restartRadio.setEnabled(true);
        resumeRadio.setEnabled(true);
    }

    public Vector getFileIds() {
        return fileIds;
    }

    /**
     Starts the upgrade of the selected units on its own thread, by the kind chosen.
     */
    void install() {
        int[] selected = unitList.getSelectedIndices();
        Vector entries = new Vector(0);
        for (int i = 0; i < selected.length; i++)
            entries.add(units.get(selected[i]));
        if (entries.size() == 0 || packageFile == null)
            return;
        cancelRequested = false;
        running = true;
        result = -1;
        shownLines = 0;
        resultLines = new Vector(0);
        progressBar.setValue(0);
        installButton.setEnabled(false);
        browseButton.setEnabled(false);
        cancelButton.setText(Messages.get(1));
        File file;
        try {
            File folder = Files.createTempDirectory("calypso-upgrade").toFile();
            folder.deleteOnExit();
            file = new File(folder, packageFile.getName());
            Files.copy(packageFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            statusLabel.setText(e.getMessage());
            finish(new Vector(0), RESULT_FAILED);
            return;
        }
        new Thread(new UpgradeDialog_installTask(this, entries, file, restartRadio.isSelected(), resumeRadio.isSelected())).start();
    }

    /**
     Runs the upgrade by the kind chosen; a run that ends without a result fails.
     */
    void runUpgrade(Vector entries, File file, boolean restart, boolean resume) {
        if (restart)
            new UpgradeDownloader(this, entries, file, 0, false, this).download();
        else if (resume)
            new UpgradeDownloader3(this, entries, file, 0, false).startDownload();
        else
            new UpgradeDownloader4(this, entries, file, 0, true).execute();
        if (running)
            clear();
    }

    public void setUpgradeListener(UpgradeDownloader listener) {
        upgradeListener = listener;
    }

    private void showLog() {
        logFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        logFrame.setVisible(true);
    }

    void closeDialog() {
        if (running) {
            cancelRequested = true;
            cancelButton.setEnabled(false);
            return;
        }
        logFrame.setVisible(false);
        setVisible(false);
    }

    public boolean isRunning() {
        return running;
    }

    public int getResult() {
        return result;
    }

    public Vector getResultLines() {
        return resultLines;
    }

    /* ResultCallback */

    public boolean isActive() {
        return cancelRequested;
    }

    public synchronized void addItems(Vector lines) {
        for (; shownLines < lines.size(); shownLines++) {
            SwingUtilities.invokeLater(new UpgradeDialog_showLineTask(this, "" + lines.get(shownLines)));
        }
    }

    public void insertItem(Vector lines, int result) {
        addItems(lines);
        finish(lines, result);
    }

    public void clear() {
        finish(new Vector(0), RESULT_FAILED);
    }

    public Vector filterItems(Vector entries) {
        Vector lists = new Vector(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Vector unit = new Vector(1);
            unit.add(entries.get(i));
            Vector list = new Vector(2);
            list.add(unit);
            list.add(new Vector(fileIds));
            lists.add(list);
        }
        return lists;
    }

    public void repaintStatus() {
        statusLabel.repaint();
    }

    /* ResultListener */

    public void onItems(Vector lines) {
        addItems(lines);
    }

    public void onProgress(Vector lines, int mode) {
        addItems(lines);
    }

    public void onUpdate(Vector lines) {
        addItems(lines);
    }

    public void onDone() {
        finish(new Vector(0), RESULT_OK);
    }

    public void onStart() {
        running = true;
    }

    public void onStop() {
        cancelRequested = true;
    }

    void showLine(String line) {
        try {
            progressBar.setValue(Integer.parseInt(line.trim()));
            return;
        } catch (NumberFormatException e) {
        }
        logFrame.appendLine(line);
        if (line.length() > 0)
            statusLabel.setText(line.charAt(0) == '#' || line.charAt(0) == '@' ? line.substring(1) : line);
    }

    private void finish(Vector lines, int code) {
        synchronized (this) {
            if (!running)
                return;
            running = false;
            result = code;
            resultLines = new Vector(lines);
        }
        SwingUtilities.invokeLater(new UpgradeDialog_finishTask(this, code));
    }

    void showFinished(int code) {
        if (code == RESULT_OK)
            progressBar.setValue(100);
        cancelButton.setText(Messages.get(2));
        cancelButton.setEnabled(true);
        browseButton.setEnabled(true);
        installButton.setEnabled(packageFile != null);
    }

    static void closeDialogFor(UpgradeDialog dialog) {
        dialog.closeDialog();
    }

    static void showDiagnosticsFor(UpgradeDialog dialog) {
        dialog.showDiagnostics();
    }
}

class UpgradeDialog_browseButton_actionAdapter implements ActionListener {
    UpgradeDialog adaptee;

    UpgradeDialog_browseButton_actionAdapter(UpgradeDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.browseButton_actionPerformed(e);
    }
}

class UpgradeDialog_installButton_actionAdapter implements ActionListener {
    UpgradeDialog adaptee;

    UpgradeDialog_installButton_actionAdapter(UpgradeDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.installButton_actionPerformed(e);
    }
}

class UpgradeDialog_cancelButton_actionAdapter implements ActionListener {
    UpgradeDialog adaptee;

    UpgradeDialog_cancelButton_actionAdapter(UpgradeDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}

class UpgradeDialog_logButton_actionAdapter implements ActionListener {
    UpgradeDialog adaptee;

    UpgradeDialog_logButton_actionAdapter(UpgradeDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.logButton_actionPerformed(e);
    }
}

class UpgradeDialog_installTask implements Runnable {
    UpgradeDialog adaptee;
    Vector entries;
    File file;
    boolean restart;
    boolean resume;

    UpgradeDialog_installTask(UpgradeDialog adaptee, Vector entries, File file, boolean restart, boolean resume) {
        this.adaptee = adaptee;
        this.entries = entries;
        this.file = file;
        this.restart = restart;
        this.resume = resume;
    }

    public void run() {
        adaptee.runUpgrade(entries, file, restart, resume);
    }
}

class UpgradeDialog_showLineTask implements Runnable {
    UpgradeDialog adaptee;
    String line;

    UpgradeDialog_showLineTask(UpgradeDialog adaptee, String line) {
        this.adaptee = adaptee;
        this.line = line;
    }

    public void run() {
        adaptee.showLine(line);
    }
}

class UpgradeDialog_finishTask implements Runnable {
    UpgradeDialog adaptee;
    int code;

    UpgradeDialog_finishTask(UpgradeDialog adaptee, int code) {
        this.adaptee = adaptee;
        this.code = code;
    }

    public void run() {
        adaptee.showFinished(code);
    }
}
