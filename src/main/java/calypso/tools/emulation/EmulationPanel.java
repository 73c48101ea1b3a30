package calypso.tools.emulation;

import calypso.AccountDialog2;
import calypso.RuntimeState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Provides a panel with two combo boxes whose items are read from the
 * resource bundle according to the mode of the panel.
 */
public class EmulationPanel extends JPanel {
	/**
	 * Provides a logging mechanism for the class.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	/**
	 * provides access to the resource bundle for this dialog
	 */
	static ResourceBundle oBundle =
		ResourceBundle.getBundle(decodeString(""));

	/** the layout used by this panel */
	BorderLayout oLayout = new BorderLayout();

	/** the top panel in this dialog */
	JPanel pnlTop = new JPanel();

	/** the lower-left panel in this dialog */
	JPanel pnlLeft = new JPanel();

	/** the tilted border used by the left panel */
	TitledBorder oLeftBorder;

	/** the lower-right panel in this dialog */
	JPanel pnlRight = new JPanel();

	/** the tilted border used by the right panel */
	TitledBorder oRightBorder;

	/** the combo box for the left-hand selector */
	JComboBox cmbWhat = new JComboBox();

	/** the combo box for the right-hand selector */
	JComboBox cmbHow = new JComboBox();

	/** the mode of this panel, which selects the resource keys used */
	int nMode = 0;

	/** the last item the user selected in the main combo box */
	String oLastType = "";

	/** the last item the user selected in the sub combo box */
	String oLastSub = "";

	/**
	 * Holds a reference to this class's parent object, in order that methods
	 * belonging to that object may be called as required.
	 */
	private AccountDialog2 oOwner;


    GridBagLayout leftLayout = new GridBagLayout();
    GridBagLayout rightLayout = new GridBagLayout();
    GridBagLayout topLayout = new GridBagLayout();
	public static boolean enteredTwice;

    /**
	 * Creates a new instance of a panel containing a list of items to be
	 * selected from.
	 * @param nInMode an integer representing the mode of this panel, which
	 * changes the actual contents of the combo boxes
	 * @param oInOwner the dialog that owns this panel
	 */
	public EmulationPanel(final int nInMode,
            final AccountDialog2 oInOwner) {

		try {
            this.nMode = nInMode;
            this.oOwner = oInOwner;
            this.initComponents();
            this.populateTypeCombo();
            this.populateSubCombo();
            this.oLastType = this.getSelectedType();
            this.oLastSub = this.getSelectedSub();
            this.addListeners();
		} catch (Exception oError) {
            oError.printStackTrace();
		} // try/catch
	} // EmulationPanel

	/**
	 * Initialises the components of the user interface.
	 * @throws Exception if the components cannot be set up
	 */
	private void initComponents()
			 throws Exception {

		this.oLeftBorder =
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
					new Color(148, 145, 140)), EmulationPanel.decodeString(""));

		this.oRightBorder =
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
					new Color(148, 145, 140)), EmulationPanel.decodeString(""));

		this.setLayout(this.oLayout);
        this.pnlTop.setLayout(this.topLayout);
        this.pnlLeft.setLayout(this.leftLayout);
        this.pnlLeft.setBorder(this.oLeftBorder);
        this.pnlRight.setBorder(this.oRightBorder);
        this.pnlRight.setLayout(this.rightLayout);
        this.add(this.pnlTop, BorderLayout.CENTER);
        this.pnlTop.add(this.pnlLeft,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(82, 28, 0, 0), 0, 0));
        this.pnlTop.add(this.pnlRight,
                        new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(82, 8, 0, 21), 0, 0));
        this.pnlRight.add(this.cmbHow,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(13, 10, 18, 17), 139, -1));
        this.pnlLeft.add(this.cmbWhat,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(12, 5, 19, 22), 139, -1));
	} // initComponents

	/**
	 * Adds the listeners to the user interface.
	 */
	private void addListeners() {
        this.cmbWhat.addActionListener(new ComboSelectionListener(this));
	} // addListeners

	/**
	 * Populates the sub combo box with the string items held in the resource
	 * bundle for the current mode; the box is disabled if it holds fewer than
	 * two items.
	 */
	private void populateSubCombo() {
		StringTokenizer oItems = new StringTokenizer(
				this.getBundleString(this.modeKey()
						+ EmulationPanel.decodeString(""), ""),
				"");

		if (this.cmbHow == null) {
            this.cmbHow = new JComboBox();
		} // if

        this.cmbHow.removeAllItems();

		// outside strict mode the tokenizer is checked before each item
		boolean bStep = !EmulationPanel.enteredTwice;

		while (true) {
			if (bStep) {
				if (!oItems.hasMoreTokens()) {
	                if (this.cmbHow.getItemCount() < 2) {
	                    this.cmbHow.setEnabled(false);
					} // if

					return;
				} // if

				bStep = false;
				continue;
			} // if

            this.cmbHow.addItem(oItems.nextToken());
			bStep = true;
		} // while
	} // populateSubCombo

	/**
	 * Populates the main JComboBox with the string items held in the resource
	 * bundle for the current mode; the box is disabled if it holds fewer than
	 * two items.
	 */
	private void populateTypeCombo() {
		StringTokenizer oItems = new StringTokenizer(
				this.getBundleString(this.modeKey()
						+ EmulationPanel.decodeString(""), ""),
				"");

		if (this.cmbWhat == null) {
            this.cmbWhat = new JComboBox();
		} // if

        this.cmbWhat.removeAllItems();

		// outside strict mode the tokenizer is checked before each item
		boolean bStep = !EmulationPanel.enteredTwice;

		while (true) {
			if (bStep) {
				if (!oItems.hasMoreTokens()) {
	                if (this.cmbWhat.getItemCount() < 2) {
	                    this.cmbWhat.setEnabled(false);
					} // if

					return;
				} // if

				bStep = false;
				continue;
			} // if

            this.cmbWhat.addItem(oItems.nextToken());
			bStep = true;
		} // while
	} // populateTypeCombo

	/**
	 * Obtains the mode key required by the current instance. This mode key is
	 * used to select combo box items from the resource bundle.
	 * @return a mode key
	 */
	private String modeKey() {
		switch (this.nMode) {
			case 1:
			case 5:
				return EmulationPanel.decodeString("");

			case 2:
			case 6:
				return EmulationPanel.decodeString("");

			case 3:
			case 7:
				return EmulationPanel.decodeString("");

			case 4:
			case 8:
				return EmulationPanel.decodeString("");

			default:
				return ("");
		} // switch
	} // modeKey

	/**
	 * Sends a message to the log.
	 * @param mMessage the String message to log; not the <code>Message</code>
	 * object type
	 * @param bFatal if <code>true</code>, the message is logged at the finest
	 * level; otherwise it is logged at the info level
	 */
	void logMessage(final String mMessage, final boolean bFatal) {
		boolean bResult = EmulationPanel.enteredTwice;

		if (bFatal) {
            this.log.finest(mMessage);

			if (bResult) {
                this.log.info(mMessage);
			} // if
		} else {
            this.log.info(mMessage);
		} // if

		if (RuntimeState.state != 0) {
			EmulationPanel.enteredTwice = !bResult;
		} // if
	} // logMessage

	/**
	 * Obtains a string from the resource bundle. This
	 * routine wraps the {@link ResourceBundle#getString} call in a
	 * <code>try</code> block, and logs any error that might occur.
	 * @param mName the name of the string to obtain
	 * @param oAlternative an alternative value to return if <code>mName</code>
	 * cannot be found
	 * @return an String object, or the value of <code>oAlternative</code> if
	 * something went wrong
	 */
	private String getBundleString(final String mName,
			final String oAlternative) {

		this.log.entering(this.getClass().getName(),
				EmulationPanel.decodeString(""), new Object[] { mName, oAlternative });

		String oResult;

		try {
			oResult = EmulationPanel.oBundle.getString(mName);
		} catch (Exception iError) {
			this.logMessage(EmulationPanel.decodeString("")
					+ iError.getMessage(), false);

			this.log.exiting(this.getClass().getName(),
					EmulationPanel.decodeString(""), oAlternative);

			return oAlternative;
		} // try/catch

		this.log.exiting(this.getClass().getName(),
				EmulationPanel.decodeString(""), oResult);

		return oResult;
	} // getBundleString

	/*=========================== start of get and set statements ==============*/

	/**
	 * Allows the caller to select the active item from the combo box.
	 * @param mItem the item to select
	 */
	public void setSelectedType(final String mItem) {
		if (this.cmbWhat.getItemCount() < 1) {
			return;
		} // if

        this.cmbWhat.setSelectedItem(mItem);

		if (this.cmbWhat.getSelectedItem().toString().equals(mItem)) {
            this.oLastType = mItem;
		} // if
	} // setSelectedType

	/**
	 * Obtains the current value of the first combo box on the panel.
	 * @return the current selection, which might be an empty string if there
	 * are no items in the combo box
	 */
	public String getSelectedType() {
		if (this.cmbWhat.getItemCount() < 1) {
			return "";
		} // if

		return this.cmbWhat.getSelectedItem().toString().trim();
	} // getSelectedType

	/**
	 * Allows the caller to choose an item in the second combo box.
	 * @param mItem the item to select
	 */
	public void setSelectedSub(final String mItem) {
		if (this.cmbHow.getItemCount() < 1) {
			return;
		} // if

        this.cmbHow.setSelectedItem(mItem);

		if (this.cmbHow.getSelectedItem().toString().equals(mItem)) {
            this.oLastSub = mItem;
		} // if
	} // setSelectedSub

	/**
	 * Obtains the selection from the second combo box. If there is no
	 * item, this routine returns an empty string, as opposed to a
	 * <b>null</b> reference.
	 * @return the selection
	 */
	public String getSelectedSub() {
		if (this.cmbHow.getItemCount() < 1) {
			return "";
		} // if

		return this.cmbHow.getSelectedItem().toString().trim();
	} // getSelectedSub

	/**
	 * Returns a flag to indicate whether the current selection differs from
	 * the original selection.
	 * @return whether the current selection differs from the original
	 * selection
	 */
	public boolean isChanged() {
		boolean bLocal = EmulationPanel.enteredTwice;

		if (this.getSelectedSub().equals(this.oLastSub)
			&& this.getSelectedType().equals(this.oLastType)) {
			if (bLocal) {
				RuntimeState.state += 1;
			} // if

			return false;
		} // if

		// if any of the items differ, the answer is 'true', meaning the
		// selection has changed
		return true;
	} // isChanged

	/*=========================== start of static methods ======================*/

	/**
	 * Returns a reference to the dialog object that owns the given panel.
	 * @param oPanel the panel whose owner is wanted
	 * @return the owning dialog
	 */
	static AccountDialog2 getOwner(final EmulationPanel oPanel) {
		return (oPanel.oOwner);
	} // getOwner
    
    private static String decodeString( String inputParm ) {
        char[] parm = inputParm.toCharArray();
        if (parm.length == 0) return "";
        int i = 0;
        // every character is XORed with a key cycling through five values;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 75;
            }
            int var = (int)parm[i];
            var ^= key;
            parm[i] =(char) var;
            ++i;
        } while (i < parm.length);
        return new String(parm);
    }
} // EmulationPanel
