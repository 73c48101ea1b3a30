/*
 * Lets the user choose one host entry from a list loaded from NetworkConfig, shows that host's
 * address as four octet fields, and edits a six-character code that is prefilled from the stored
 * hex key. The constructor calls initComponents, which builds the layout, attaches listeners and
 * loads the hosts, then loadResources, pack and centering. The adapters array and the combo box
 * stay parallel, so a combo index selects the HostEntry whose octets are shown. On OK the fields
 * are checked, a NetworkConfig is built from them, and the parent MainFrame is asked to refresh.
 * Load failures set hasError, which callers can read.
 */
package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.BaseDialog;
import calypso.MainFrame;
import calypso.Messages;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.LengthLimitedDocument;
import calypso.Utilities.NameDocument;
import calypso.Network.HostEntry;
import calypso.Network.IpAddresses;
import calypso.Network.NetworkConfig;

import com.Ostermiller.util.Browser;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 The dialog box, where users manually configure their computer address(es)
 */
public class NetworkSettingsDialog extends BaseDialog {
    /**
     * Loaded once when the class is initialised; if getBundle throws MissingResourceException
     * there, class initialisation fails before any dialog can be created.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeText(""));

    /**
     * Starts from a built-in value and is replaced by loadResources when the bundle has the key;
     * openHelp treats it as a file path.
     */
    private String helpPath = decodeText("");

    JPanel outerPanel = new JPanel();
    JPanel addressPanel = new JPanel();
    JPanel inputPanel = new JPanel();
    JButton okButton = new JButton();
    JButton browseButton = new JButton();

    /**
     * One border object is set on both addressPanel and inputPanel, so both panels share the same
     * title.
     */
    TitledBorder border;

    JComboBox adapterCombo = new JComboBox();
    JLabel adapterLabel = new JLabel();
    JLabel addressLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    /**
     * Each octet document is built with a limit of 3 and the code document with 6; validateAndSave
     * still checks separately that each octet parses into 0..255 and that the code is exactly six
     * characters long.
     */
    NameDocument octet0Document = new LengthLimitedDocument(3);
    NameDocument octet1Document = new LengthLimitedDocument(3);
    NameDocument octet2Document = new LengthLimitedDocument(3);
    NameDocument octet3Document = new LengthLimitedDocument(3);
    /**
     * The octet fields are declared out of order, but their gridx values in initComponents place
     * them left to right as octet 0, 1, 2, 3.
     */
    JTextField octet0Field = new JTextField(octet0Document, "", 3);
    JTextField octet3Field = new JTextField(octet3Document, "", 3);
    JTextField octet2Field = new JTextField(octet2Document, "", 3);
    JTextField octet1Field = new JTextField(octet1Document, "", 3);
    NameDocument codeDocument = new LengthLimitedDocument(6);
    JTextField codeField = new JTextField(codeDocument, "", 6);

    GridBagLayout addressLayout = new GridBagLayout();
    GridBagLayout inputLayout = new GridBagLayout();
    GridBagLayout outerLayout = new GridBagLayout();
    GridBagLayout contentLayout = new GridBagLayout();

    /**
     * Set by loadAdapters when no local address exists or loading throws; it is never cleared, and
     * hasError() exposes it.
     */
    boolean hasError = false;

    /**
     * Null until loadAdapters reads the hosts; afterwards index i matches item i of adapterCombo.
     */
    HostEntry adapters[] = null;
    JButton cancelButton = new JButton();


    /**
     * Order matters: loadResources runs after initComponents so its cancel label replaces the one
     * set there, and centering runs after pack so the final size is known. Any exception is
     * printed and leaves the dialog partly built. A null session is passed to BaseDialog.
     */
    public NetworkSettingsDialog(JFrame parent, String code, boolean modal) {
        super(parent, null, new Dimension(450, 531), modal);
        try {
            initComponents();
            loadResources();
            pack();
            centerWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No parent and not modal.
     */
    public NetworkSettingsDialog() {
        this(null, "", false);
    }

    /**
     * Each listener is created with a reference to this dialog. The combo listener is attached
     * before loadAdapters fills the combo, so selection events raised during the fill already
     * reach it.
     */
    void initComponents() throws Exception {
        border = new TitledBorder("");
        outerPanel.setLayout(outerLayout);
        addressPanel.setBorder(border);
        addressPanel.setLayout(addressLayout);
        inputPanel.setBorder(border);
        inputPanel.setLayout(inputLayout);
        getContentPane().setLayout(contentLayout);
        okButton.addActionListener(new SettingsOkListener(this));
        adapterCombo.addActionListener(new SettingsAdapterListener(this));
        adapterLabel.setText(Messages.get(710));
        nameLabel.setText(Messages.get(708));
        addressLabel.setText(Messages.get(709));
        browseButton.setText(Messages.get(712));
        browseButton.addActionListener(new SettingsBrowseListener(this));
        okButton.setText(Messages.get(40));
        codeField.setPreferredSize(new Dimension(125, 21));
        setTitle(decodeText(""));
        cancelButton.setText(decodeText(""));
        cancelButton.addActionListener(new SettingsCancelListener(this));
        // Outer grid: addressPanel in row 0, inputPanel in row 1, both spanning three columns, and
        // the OK, browse and cancel buttons in row 2, columns 0, 1 and 2.
        getContentPane().add(outerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 5), 0, 0));
        outerPanel.add(inputPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 13, 0, 11), 0, 0));
        inputPanel.add(adapterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -2, 0, 84), 55, 9));
        inputPanel.add(codeField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, -2, 18, 0), 162, 5));
        outerPanel.add(browseButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 8, 16, 0), 9, 2));
        outerPanel.add(addressPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 13, 6, 11), 8, 0));
        // In addressPanel, rows 0 to 3 hold the name label, the combo, the address label (with a
        // 101-pixel top inset) and the four octet fields.
        addressPanel.add(nameLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, -1, 0, 55), 58, 5));
        addressPanel.add(adapterCombo, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, -1, 0, 0), 94, 0));
        addressPanel.add(addressLabel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(101, -1, 0, 55), 93, 5));
        // The fields are added in reverse order; only gridx decides where each one sits.
        addressPanel.add(octet3Field, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 60), 0, 5));
        addressPanel.add(octet2Field, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 0), 0, 5));
        addressPanel.add(octet1Field, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 0), 0, 5));
        addressPanel.add(octet0Field, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, -1, 6, 0), 0, 5));
        outerPanel.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 42, 16, 0), 3, 2));
        outerPanel.add(cancelButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 8, 16, 10), 9, 2));

        // Runs after every field has been added, because it fills the combo and the octet fields.
        // Its error boxes are modal and appear before the dialog itself is shown.
        loadAdapters();

        addWindowListener(new InputWindowAdapter(this));
        if (DialogBase.DBG)
            state++;
    }

    /**
     * When NetworkConfig uses an address list, the local address count is checked first. With 0
     * addresses, message 714 is shown, hasError is set and the method returns, leaving adapters
     * null and the form empty. With 1 or more addresses, message 715 is shown and loading
     * continues. Any exception shows message 731 and sets hasError.
     */
    private void loadAdapters() {
        try {
            if (NetworkConfig.isAddressListUsed()) {
                if (IpAddresses.getLocalAddresses().length ==
                        0) {
                    showError(Messages.get(714), Messages.get(713));
                    hasError = true;
                    return;
                } else if (IpAddresses.getLocalAddresses().length == 1) {
                    showError(Messages.get(715), Messages.get(713));
                    if (DialogBase.DBG)
                        showError(Messages.get(715), Messages.get(713));
                } else
                    showError(Messages.get(715), Messages.get(713));
            }
            // adapters is assigned before the combo is filled; the model selects its first element
            // when it is added, and the resulting action event then finds the array ready in
            // onAdapterChanged.
            adapters = NetworkConfig.getHosts();
            codeField.setText(NetworkConfig.getHexKey());

            DefaultComboBoxModel nameModel = (DefaultComboBoxModel) adapterCombo.getModel();

            // With an empty host list the combo stays empty and the octet fields stay blank.
            if (adapters.length > 0) {
                for (int i = 0; i < adapters.length; i++) {
                    nameModel.addElement(adapters[i].getAddress());
                }

                adapterCombo.setSelectedIndex(0);
                fillAddress(adapters[0]);
            }
        } catch (Exception e) {
            showError(Messages.get(731), Messages.get(716));
            hasError = true;
            if (AppState.isVerboseEnabled())
                System.out.println(Messages.get(717) + e.toString());
        }
    }

    /**
     * A failed check leaves the dialog open so the user can correct it; the cursor is reset on
     * both paths.
     */
    void onOk(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (validateAndSave()) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            setVisible(false);
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * An index of -1 means nothing is selected, for example in an empty combo. Any exception, such
     * as one thrown when adapters is still null, is ignored and the cursor is still restored.
     */
    void onAdapterChanged(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            int index = adapterCombo.getSelectedIndex();
            if (index > -1)
                fillAddress(adapters[index]);
        } catch (Exception e) {
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    public boolean hasError() {
        return hasError;
    }


    void onCancel(ActionEvent event) {
        setVisible(false);
    }


    /**
     * getOctets must return at least four values; a shorter array throws, and that exception is
     * caught by the calling method's catch block.
     */
    private void fillAddress(HostEntry host) {
        int octets[] = host.getOctets();
        octet0Field.setText("" + octets[0]);
        octet1Field.setText("" + octets[1]);
        octet2Field.setText("" + octets[2]);
        octet3Field.setText("" + octets[3]);
    }


    /**
     * Octets are checked in order and the first bad one stops the save: "" gives message 718,
     * "256" or "-1" gives 720, and "abc" makes parseInt throw, which lands in the catch and gives
     * 722. A code of 5 characters gives 721. Only after every check passes is a NetworkConfig
     * built from the code, the selected combo text and the octet strings; it is used only for its
     * side effect. A null combo selection, or a parent that is not a MainFrame, also throws into
     * the catch and returns false.
     */
    private boolean validateAndSave() {
        try {
            String octets[] = new String[4];
            octets[0] = octet0Field.getText();

            octets[1] = octet1Field.getText();

            octets[2] = octet2Field.getText();

            octets[3] = octet3Field.getText();

            for (int i = 0; i < octets.length; i++)
                if (octets[i].equals("")) {
                    showError(Messages.get(718), Messages.get(719));
                    return false;
                } else if (Integer.parseInt(octets[i]) > 255 || Integer.parseInt(octets[i]) < 0) {
                    showError(Messages.get(720), Messages.get(719));
                    return false;
                }

            if (codeField.getText().length() != 6) {
                showError(Messages.get(721), Messages.get(719));
                return false;
            }

            new NetworkConfig(codeField.getText(), adapterCombo.getSelectedItem().toString(), octets);
            ((MainFrame) getParent()).refreshNetwork();
            return true;
        } catch (Exception e) {
            showError(Messages.get(722), Messages.get(723));
            if (AppState.isVerboseEnabled())
                System.out.println(Messages.get(724) + e.toString());
            return false;
        }
    }


    /**
     * Modal and parented to this dialog, so the caller waits until it is dismissed.
     */
    private void showError(String msg, String title) {
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The two keys are read in sequence: if the help key is missing, the exception skips the
     * cancel label as well, and both keep their earlier values.
     */
    private void loadResources() {
        try {
            helpPath = bundle.getString(decodeText(""));
            cancelButton.setText(bundle.getString(decodeText("")));
        } catch (MissingResourceException e) {
            if (AppState.isVerboseEnabled()) {
                System.err.println(decodeText("") + e.getMessage());
            }
        }
    }

    /**
     * The help path is resolved as a file relative to the working directory and converted to a
     * URL. A missing file raises an exception whose message includes the absolute path. Every
     * failure is shown to the user in an error box whose title comes from the bundle.
     */
    private void openHelp() {
        try {
            Browser.init();
            File resource = new File(helpPath);
            String url = resource.toURL().toString();
            if (resource.exists() == false) {
                throw new Exception(decodeText("") + resource.getAbsoluteFile() + "");
            }
            Browser.displayURL(url);
        } catch (Exception e) {
            if (AppState.isVerboseEnabled())
                System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    bundle.getString(decodeText("")), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void centerWindow() {
        new AppUtilities().keepDialogCentered(this);
    }

    void onHelp(ActionEvent event) {
        openHelp();
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeText(String encoded) {
        // Same per-character XOR as in DialogBase, with its own five-step key cycle.
        char[] buf = encoded.toCharArray();
        if (buf.length == 0) return "";
        int buflen = buf.length;

        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 12;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        } while (i < buflen);
        return new String(buf);
    }
}
