/*
 * Shows a non-modal dialog with a message label, an optional icon and an OK button, and tells
 * registered MessageDialogListener objects when it closes. The constructor lays out the
 * components, wires the listeners, packs and centers the dialog. Closing goes through closeDialog,
 * which hides the dialog, notifies listeners and then disposes it. The OK caption comes from a
 * resource bundle, with a default if the lookup fails.
 */
package calypso.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MessageDialog extends JDialog
{

	/**
	 * The bundle is loaded as a field initializer, before the constructor body runs, so a missing
	 * bundle is not caught by the constructor's try block.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle(MessageDialog.decodeString(""));
	JPanel mainPanel = new JPanel();
	JPanel labelPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JLabel messageLabel = new JLabel();
	FlowLayout buttonLayout = new FlowLayout();
	BorderLayout mainLayout = new BorderLayout();
	FlowLayout labelLayout = new FlowLayout();


	/**
	 * Holds the registered MessageDialogListener objects; addListener keeps the entries unique.
	 */
	Vector listeners = new Vector();
	public MessageDialog(JFrame aFrame, String dialogName, String message, boolean iconFlag)
		throws HeadlessException
	{
		// Passing false makes the dialog non-modal, so it does not block input to the owner frame.
		super(aFrame, dialogName, false);

		// Any exception from layout or listener setup is printed and swallowed, which can leave a
		// partly built dialog.
		try
		{
			messageLabel.setText(message);
			// iconFlag picks which UIManager icon key the label shows.
			if (iconFlag)
			{
				messageLabel.setIcon( UIManager.getIcon(MessageDialog.decodeString("")) );
				if (AppUtilities.flag != 0)
					messageLabel.setIcon( UIManager.getIcon(MessageDialog.decodeString("")) );
				}
			else
			{
				messageLabel.setIcon( UIManager.getIcon(MessageDialog.decodeString("")) );
				}
			// Order matters: components must be laid out before pack() sizes the dialog, and
			// centering needs that packed size.
			this.layoutComponents();
			this.addListeners();
			this.pack();
			AppUtilities.centerDialog(this);
			new AppUtilities().keepDialogCentered(this);
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		}

	private void layoutComponents() throws Exception
	{
		
		mainPanel.setLayout(mainLayout);
		labelPanel.setLayout(labelLayout);
		buttonPanel.setLayout(buttonLayout);

		okButton.setText(getLocalizedString(MessageDialog.decodeString(""), MessageDialog.decodeString("")));

		// This size is temporary, because pack() in the constructor runs afterwards and replaces
		// it with the preferred size.
		this.setSize(new Dimension(224, 17));
		messageLabel.setIconTextGap(10);
		mainPanel.setBorder(null);
		mainPanel.add(labelPanel, BorderLayout.CENTER);
		labelPanel.add(messageLabel,null);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(okButton,null);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		}

	private void addListeners()
	{
		okButton.addActionListener(new OkButtonListener(this));
		this.addWindowListener (new MessageDialogWindowListener(this));
		this.addFocusListener (new MessageDialogFocusListener(this));
		}

	/**
	 * Static entry point that lets package code close a given dialog.
	 */
	static void closeDialog(MessageDialog m)
	{
		m.hideAndDispose();
		}

	/**
	 * The dialog is hidden before listeners run and disposed only after, so listeners see it
	 * invisible but not yet disposed.
	 */
	private void hideAndDispose()
	{
		this.setVisible(false);
		this.notifyListeners();
		this.dispose();
		}


	/**
	 * Duplicates are detected with equals and ignored.
	 */
	public void addListener(MessageDialogListener l)
	{
		if (listeners.contains(l))
			return;
		listeners.addElement(l);
		}

	/**
	 * Removing a listener that was never added changes nothing.
	 */
	public void removeListener(MessageDialogListener l)
	{
		if (listeners.size() < 1)
			return;
		listeners.remove(l);
		}

	public void notifyListeners()
	{
		// Iterating over a clone lets a listener add or remove listeners inside dialogClosed
		// without disturbing this loop.
		Vector copy = (Vector)listeners.clone();

		int i = 0;
		// with the flag set, the first listener is called before the size check
		if (AppUtilities.flag != 0)
		{
			MessageDialogListener l = (MessageDialogListener)copy.elementAt(i);
			l.dialogClosed();
			i++;
			}

		for (; i < copy.size(); i++)
		{
			MessageDialogListener l = (MessageDialogListener)copy.elementAt(i);
			l.dialogClosed();
			}
		}

	/**
	 * Brings the dialog to the front.
	 */
	void bringToFront()
	{
		this.toFront();
		}

	/**
	 * A missing key or a failed lookup is logged to standard error, and the caller's default is
	 * returned instead.
	 */
	private String getLocalizedString(String key, String defaultString)
	{
		try
		{
			return bundle.getString(key);
			}
		catch(Exception e)
		{
			System.err.println(MessageDialog.decodeString("") + e.getMessage());
			return defaultString;
			}
		}

	// XORs each character with a repeating five-value key
	private static String decodeString( String encoded ) {

		// Each character is XORed with the key for its index modulo 5; for example, index 7 gives
		// 7 % 5 = 2, which uses key 23.
		char[] buf = encoded.toCharArray();
		if (buf.length == 0) return "";
		int i = 0;

		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 73;
					break;
				}
			buf[i] = (char)(buf[i] ^ key);
			i++;
			}
		while (i < buf.length);

		return  new String(buf);

		}

	}
