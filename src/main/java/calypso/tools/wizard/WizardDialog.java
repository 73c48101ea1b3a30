package calypso.tools.wizard;

import calypso.DatabaseConnection;
import calypso.BaseDialog;
import calypso.Utilities.AppUtilities;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog that lets the user pick one of two options and save the matching
 * query results to a file.
 * <p>
 * To invoke this window do the following:
 * 
 * <pre>
 * JFrame parent = new JFrame();
 * WizardDialog dialog = new WizardDialog( parent );
 * dialog.setVisible( true );
 * </pre>
 * 
 */
public class WizardDialog extends JDialog {

	private Logger logger = Logger.getLogger(decodeString(""));

	ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));

	ResourceBundle checkBundle = ResourceBundle
			.getBundle(decodeString(""));

	private final String resourceKeyD = decodeString("");

	private final String resourceKeyE = decodeString("");

	private final String resourceKeyF = decodeString("");

	private final String resourceKeyG = decodeString("");

	/**
	 * Ths variable controls the state of the dialog.
	 */
	private String pageState = decodeString("");

	private String infoText = "";

	/**
	 * The panel used by the entire dialog.
	 */
	JPanel mainPanel = new JPanel();

	JPanel detailsPanel = new JPanel();

	/**
	 * The panel used to transition from one part to another.
	 */
	JPanel cardPanel = new JPanel();

	CardLayout cardLayout = new CardLayout();

	/**
	 * The panel holding the radio buttons and the list.
	 */
	JPanel choicePanel = new JPanel();

	/**
	 * The panel holding the radio buttons.
	 */
	JPanel radioPanel = new JPanel();

	JRadioButton firstRadio = new JRadioButton();

	GridLayout radioLayout = new GridLayout();

	JRadioButton secondRadio = new JRadioButton();

	JPanel buttonPanel = new JPanel();

	FlowLayout buttonLayout = new FlowLayout();

	JButton continueButton = new JButton();

	JButton backButton = new JButton();

	JButton saveButton = new JButton();

	JButton startButton = new JButton();

	JButton helpButton = new JButton();

	TitledBorder radioBorder;

	JPanel listPanel = new JPanel();

	TitledBorder listBorder;

	JScrollPane listScroll = new JScrollPane();

	JList itemList = new JList(new DefaultListModel());

	TitledBorder detailsBorder;

	JTextArea infoArea = new JTextArea(5, 30);

	GridBagLayout detailsLayout = new GridBagLayout();

	FileChooserPanel contentPanel = new FileChooserPanel(
			JFileChooser.DIRECTORIES_ONLY);

	BorderLayout listLayout = new BorderLayout();

	BorderLayout choiceLayout = new BorderLayout();

	BorderLayout mainLayout = new BorderLayout();

	/**
	 * Constructs a new WizardDialog with the given parent reference.
	 * 
	 * @param parentFrame
	 *            The parent JFrame reference
	 * @exception HeadlessException
	 *                Thrown if the underlying implementation does not support
	 *                creation of visible components.
	 */
	public WizardDialog(JFrame parentFrame) throws HeadlessException {
		super(parentFrame, true);

		try {

			// Build the layout
			buildLayout();

			// Fill the dialog with content
			initContent();

			// Add listeners
			registerListeners();

			// make choice list active by default
			itemList.setSelectedIndex(0);

			// recalculate the dialog's layout
			pack();

			// set the dialog to appear centered in screen
			AppUtilities utilities = new AppUtilities();
			utilities.keepDialogCentered(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the layout of this Dialog.
	 */
	private void buildLayout() throws Exception {

		// Define some Border objects
		radioBorder = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white,
						new Color(148, 145, 140)),
				localize(decodeString(""), decodeString("")));

		listBorder = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)),
				localize(decodeString(""), decodeString("")));

		detailsBorder = new TitledBorder(BorderFactory.createBevelBorder(
				BevelBorder.RAISED, Color.white, Color.white, new Color(103,
						101, 98), new Color(148, 145, 140)), "");

		// define the dialog's main panel
		mainPanel.setLayout(mainLayout);

		// define Layouts for panels
		cardPanel.setLayout(cardLayout);
		choicePanel.setLayout(choiceLayout);
		firstRadio.setText(localize(decodeString(""),
				decodeString("")));
		radioPanel.setLayout(radioLayout);
		radioLayout.setRows(2);
		secondRadio.setText(localize(decodeString(""),
				decodeString("")));
		choicePanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setLayout(buttonLayout);

		// define text fields for buttons
		continueButton.setToolTipText("");
		continueButton.setText(localize(decodeString(""), decodeString("")));
		backButton.setText(localize(decodeString(""), decodeString("")));
		saveButton.setText(localize(decodeString(""),
				decodeString("")));
		startButton.setToolTipText("");
		startButton.setText(resolveKey(decodeString(""),
				decodeString("")));
		helpButton.setText(resolveKey(decodeString(""), decodeString("")));

		// add misc. settings for the sub-panels
		radioPanel.setAlignmentX(0.5f);
		radioPanel.setBorder(radioBorder);

		// define Layouts for the list switch panel
		listPanel.setLayout(listLayout);
		listPanel.setBorder(listBorder);

		// define the panel which shows the details
		detailsPanel.setBorder(detailsBorder);
		detailsPanel.setLayout(detailsLayout);

		// details text area
		infoArea.setText("");
		infoArea.setPreferredSize(new Dimension(362, 38));
		infoArea.setText(infoText);
		infoArea.setColumns(30);
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		infoArea.setBackground(getBackground());
		infoArea.setFont(getFont());
		infoArea.setEditable(false);
		infoArea.setMargin(new Insets(0, 15, 0, 0));

		// add the mainPanel to the dialog's content pane
		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

		/*
		 * Add sub-panels onto the main panel and add
		 * the buttons
		 */
		mainPanel.add(detailsPanel, java.awt.BorderLayout.NORTH);
		mainPanel.add(cardPanel, java.awt.BorderLayout.CENTER);
		cardPanel.add(choicePanel, "choice");
		cardPanel.add(contentPanel, "file");
		choicePanel.add(radioPanel, java.awt.BorderLayout.NORTH);
		radioPanel.add(firstRadio, null);
		radioPanel.add(secondRadio, null);
		mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
		buttonPanel.add(continueButton, null);
		buttonPanel.add(backButton, null);
		buttonPanel.add(saveButton, null);
		buttonPanel.add(startButton, null);
		buttonPanel.add(helpButton, null);
		choicePanel.add(listPanel, java.awt.BorderLayout.CENTER);
		listPanel.add(listScroll, java.awt.BorderLayout.CENTER);
		listScroll.getViewport().add(itemList, null);
		detailsPanel.add(infoArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 15, 0, 0), 74, 0));

		// create a button group for the two options available
		final ButtonGroup group = new ButtonGroup();
		group.add(secondRadio);
		group.add(firstRadio);

		// select the first option by default
		firstRadio.setSelected(true);
	}

	/**
	 * Gives initial content to the dialog, like tooltips, children etc.
	 */
	private void initContent() {

		// disable back, continue and save buttons
		backButton.setEnabled(false);
		continueButton.setEnabled(false);
		saveButton.setEnabled(false);

		// populate list
		populateList();

		infoText = new StringBuffer().append(
				localize(decodeString(""),
						decodeString(""))).append(
				"\n").append(
				localize(decodeString(""),
						decodeString(""))).toString();
		setTitle(new StringBuffer()
				.append(
						localize(decodeString(""),
								decodeString(""))).append(
						localize(
								decodeString(""),
								decodeString(""))).toString());
		infoArea.setText(infoText);
	}

	/**
	 * Populates the choice list.
	 */
	private void populateList() {
		// Choices
		((DefaultListModel) itemList.getModel()).addElement(new StringBuffer()
				.append(localize(decodeString(""), decodeString("")))
				.append(decodeString("")).append(
						localize(decodeString(""), decodeString("")))
				.append("").toString());
	}

	/**
	 * This method modifies the layout of the dialog according to what the user
	 * selected in the JList component.
	 */
	private void showSelectedPage() {

		// show the selected page
		if (pageState.equalsIgnoreCase(decodeString(""))
				&& itemList.getSelectedValue() != null
				&& itemList.getSelectedValue().toString().indexOf(
						decodeString("")) != -1) {

			// flip to the new card
			CardLayout cl = (CardLayout) (cardPanel.getLayout());
			cl.show(cardPanel, "file");

			// toggle next button's status
			continueButton.setEnabled(true);
			backButton.setEnabled(false);

			// toggle save button status
			if (contentPanel.isPathEmpty()) {
				saveButton.setEnabled(false);
				if (MainWindow.flag) {
					saveButton.setEnabled(true);
				}
			} else {
				saveButton.setEnabled(true);
			}
			saveButton.setText(localize(decodeString(""),
					decodeString("")));

			// state variable
			pageState = decodeString("");

			// set instructions
			infoText = new StringBuffer().append(
					localize(decodeString(""),
							decodeString(""))).append("\n").append(
					contentPanel.getValue()).toString();
			infoArea.setText(infoText);

			// set title
			setTitle(new StringBuffer().append(
					firstRadio.isSelected() ? firstRadio.getActionCommand()
							: secondRadio.getActionCommand())
					.append(
							localize(decodeString(""),
									decodeString(""))).append(
							localize(decodeString(""), decodeString(""))).toString());
		}
	}

	/**
	 * This method is fired when the back-button on the button panel has been
	 * pressed. The action taken depends on the current page.
	 */
	private void onBackClicked() {

		// go back from the selected page
		if (pageState.equalsIgnoreCase(decodeString(""))) {
			showStartPage();
		}
	}

	/**
	 * This method is resposible for saving changes to the disk.
	 */
	private void saveToFile() {

		boolean loop = MainWindow.flag;

		String filePath;
		PrintWriter pwriter = null;

		// only when the selected page is shown
		if (pageState.equalsIgnoreCase(decodeString(""))) {

			// get current selection
			filePath = contentPanel.getSelectedPath();
			boolean success = false;

			// verify that the user has selected a path
			if (filePath != null) {

				// append file extension
				if (!filePath.endsWith(decodeString(""))) {
					if (filePath.endsWith("")) {
						filePath += decodeString("");
						if (loop) {
							filePath += decodeString("");
						}
					} else {
						filePath += decodeString("");
					}
				}

				// write to file
				try {

					// change the cursor
					setBusy(true);

					// bind writer
					pwriter = new PrintWriter(new BufferedWriter(new FileWriter(
							filePath)));

					// write each line
					pwriter.write(buildFileContents());

					// close stream
					pwriter.close();

					// report success
					success = true;

				} catch (Exception e) {

					// log exception
					log(new StringBuffer().append(
							decodeString("")).append(
							filePath).append(
							decodeString("")).append(
							e.getMessage()).toString(), false);
				}

				// normalize cursor
				setBusy(false);

				// notify immediately
				if (success) {

					// hide
					setVisible(false);

					if (!loop) {
						return;
					}
				}

				// handle abort and problem
				JOptionPane.showMessageDialog(this, localize(
						decodeString(""), decodeString(""))
						.replaceAll(
								"",
								firstRadio.isSelected() ? localize(
										decodeString(""),
										decodeString(""))
										: localize(
												decodeString(""),
												decodeString(""))),
						localize(decodeString(""),
								decodeString("")),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Builds the contents to be saved to a file.
	 * 
	 * @return The contents to be saved.
	 */
	private String buildFileContents() throws Exception {

		boolean cycle = MainWindow.flag;

		// the buffer to be returned
		StringBuffer sb = null;

		// the query parameters, later the result rows
		Vector vector = new Vector(1);

		// create a new DatabaseConnection
		DatabaseConnection con = null;
		try {
			// instantiate connection
			con = new DatabaseConnection();

			if (firstRadio.isSelected()) {

				// Generate a query Vector
				vector.add(decodeString(""));
				vector = con.queryRows(decodeString(""), vector);
				if (cycle && secondRadio.isSelected()) {
					vector.add(decodeString(""));
					vector = con
							.queryRows(decodeString(""), vector);
				}
			} else if (secondRadio.isSelected()) {

				// Generate a query Vector
				vector.add(decodeString(""));
				vector = con.queryRows(decodeString(""), vector);
			}

			// initialize stringbuffer
			sb = new StringBuffer();

			// append results row for row; with the flag set the first row
			// is appended without a size check
			for (int i = 0; (cycle && i == 0) || i < vector.size(); i++) {

				// append result
				sb.append(new StringBuffer().append(
						((Vector) vector.get(i)).get(0)).append("")
						.toString());
			}

			// delete the last character
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
		} catch (Exception e) {

			// log exception
			log(new StringBuffer().append(decodeString("")).append(
					firstRadio.isSelected() ? decodeString("") : decodeString(""))
					.append(decodeString("")).append(
							e.getMessage()).toString(), false);
			throw e;
		}
		return "";
	}

	/**
	 * Shows the start page (pre-choice page).
	 */
	private void showStartPage() {

		// deselect selection
		itemList.clearSelection();

		// disable buttons
		backButton.setEnabled(false);
		continueButton.setEnabled(false);
		saveButton.setEnabled(false);

		// set instructions
		infoText = new StringBuffer()
				.append(localize(decodeString(""),
						decodeString(""))).append("\n").append(
						localize(decodeString(""), decodeString("")))
				.toString();
		setTitle(new StringBuffer().append(
				localize(decodeString(""),
						decodeString(""))).append(
				localize(decodeString(""),
						decodeString(""))).toString());
		infoArea.setText(infoText);

		// go to the beginning
		CardLayout cl = (CardLayout) (cardPanel.getLayout());
		cl.show(cardPanel, "choice");

		// set new state
		pageState = decodeString("");

		// clean focus owner
		final KeyboardFocusManager manager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		manager.clearGlobalFocusOwner();

		// request focus to start button
		startButton.requestFocus();

		// select the first item
		itemList.setSelectedIndex(0);
	}

	/**
	 * Registers all the listeners to their respective components.
	 */
	private void registerListeners() {

		// Add a ListSelectionListener for the JList
		itemList.getSelectionModel().addListSelectionListener(
				new SettingsEnableListener(this));

		// Add an ActionListener for back button
		backButton.addActionListener(new SettingsSaveListener(this));

		// add an ActionListener for continue button
		continueButton.addActionListener(new SettingsApplyListener(this));

		// Add an ActionListener for save button
		saveButton.addActionListener(new SettingsResetListener(this));

		// Add action listener for start button
		startButton.addActionListener(new HideWindowListener(this));

		// Add an ActionListener for help button
		helpButton.addActionListener(new SettingsCloseListener(this));

		// add listener for the content panel
		contentPanel.addListener(new SettingsFlagCallback(this));
	}

	/**
	 * Displays the help window for this dialog.
	 */
	private void openHelp() {

		try {

			String url;

			// initialize launcher
			com.Ostermiller.util.Browser.init();

			// initialize file
			File helpFile = new File(localize(
					new StringBuffer().append(
							decodeString("")).append(
							firstRadio.isSelected() ? firstRadio
									.getActionCommand() : secondRadio
									.getActionCommand()).append(
							decodeString("")).toString(),
					decodeString("")));
			url = helpFile.toURL().toString();

			// ensure it exists
			if (!helpFile.exists()) {
				throw new Exception(new StringBuffer().append(
						decodeString("")).append(
						helpFile.getAbsoluteFile()).append("").toString());
			}

			// display it
			com.Ostermiller.util.Browser.displayURL(url);

		} catch (Exception e) {
			/*
			 * The error is only logged and shown to the user.
			 */
			log(new StringBuffer().append(decodeString("")).append(
					e.getMessage()).toString(), false);
			JOptionPane.showMessageDialog(this, e.getMessage(), resolveKey(
					decodeString(""), decodeString("")),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Convenience method for getting avlues from the resource bundle.
	 * 
	 * @param key
	 *            the key of the resource
	 * @param originalText
	 *            the text returned if the resource is not found
	 * @return The value in the resource bundle under the key "key".
	 */
	private String localize(String key, String originalText) {

		logger.entering((getClass()).getName(), decodeString(""),
				new Object[] { key, originalText });

		try {

			String ret = bundle.getString(key);

			logger.exiting(decodeString(""), decodeString(""),
					ret);

			return ret;

		} catch (Exception e) {

			log(new StringBuffer().append(
					decodeString(""))
					.append(e.getMessage()).toString(), false);

			logger.exiting(decodeString(""), decodeString(""),
					originalText);

			return originalText;
		}
	}

	/**
	 * Checks whether <code>key</code> exists in the check bundle and logs a
	 * message if it does not.
	 * @param key the key of the resource to search in the resource bundle.
	 * @param originalText the text to return.
	 * @return <code>originalText</code> in any case.
	 */
	private String resolveKey(String key, String originalText) {
		try {
			checkBundle.getString(key);
			return (originalText);
		} catch (Exception e) {
			log(new StringBuffer().append(
					decodeString("")).append(
					e.getMessage()).toString(), false);
			return (originalText);
		}
	}

	/**
	 * Performs logging. If <code>sendToRecordFile</code> is true then the
	 * message goes to the logger, otherwise to standard error.
	 * @param message the message to log.
	 * @param sendToRecordFile whether to use the logger.
	 */
	private void log(String message, boolean sendToRecordFile) {
		if (sendToRecordFile) {
			logger.info(message);
			if (MainWindow.flag) {
				System.err.println(AppUtilities.currentTimestamp()
						+ decodeString("") + message);
			}
		} else {
			System.err.println(AppUtilities.currentTimestamp()
					+ decodeString("") + message);
		}
	}

	/**
	 * Sets the cursor type.
	 * @param busy <code>true</code> changes cursor to
	 * busy; <code>false</code>, back to default.
	 */
	private void setBusy(boolean busy) {
		if (busy) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (MainWindow.flag) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Enables or disables the save button.
	 * @param enabled <code>true</code> to enable it; <code>false</code>,
	 * to disable.
	 */
	public void setSaveEnabled(boolean enabled) {
		saveButton.setEnabled(enabled);
	}

	/**
	 * Shows the dialog.
	 * @param args the command arguments.
	 */
	public static void main(String[] args) throws HeadlessException {

		boolean cycle = MainWindow.flag;

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println((decodeString("") + e.getMessage()));
		}

		// Create a parent frame and a WizardDialog
		JFrame frame = new JFrame(decodeString(""));
		frame.setIconImage(Toolkit.getDefaultToolkit().createImage((resourceClass == null ? (resourceClass = loadClass(decodeString("")))
			: resourceClass).getResource(decodeString(""))));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create a dialog for this frame
		WizardDialog settingsDialog = new WizardDialog(frame);

		// Show the dialog
		settingsDialog.setVisible(true);

		System.exit(0);

		if (BaseDialog.state != 0) {
			MainWindow.flag = !cycle;
		}
	}

	static void invokeSelectPage(WizardDialog component) {
		component.showSelectedPage();
	}

	static void invokeBack(WizardDialog component) {
		component.onBackClicked();
	}

	static void invokeSave(WizardDialog component) {
		component.saveToFile();
	}

	static void invokeHelp(WizardDialog component) {
		component.openHelp();
	}

	static Class resourceClass;
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static String decodeString(String string)
	{
		int k;
		int i = 0;
		char[] chars = string.toCharArray();
		if (chars.length == 0) return "";

		int len = chars.length;

		// the first character is transformed before the length is checked
		do
		{
			k = chars[i];
			switch (i % 5) {
				case 0: k ^= 17; break;
				case 1: k ^= 112; break;
				case 2: k ^= 25; break;
				case 3: k ^= 78; break;
				default: k ^= 111;
			}
			chars[i] = (char)k;
			i++;
		}
		while (i < len);
		return new String(chars);
	}
}
