package calypso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import calypso.Utilities.AppUtilities;

/**
 * An undecorated, modal popup window which shows a single status label.
 */
public class StatusPopup extends JDialog {
	/** the logger we use to trace method entry, exit, and to log error situations. */
	private Logger logger = Logger.getLogger(this.getClass().getName());

	// Swing widgets which comprise this window
	JPanel outerPanel = new JPanel();
	JPanel innerPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	
	Dimension size = new Dimension(0, 0);
	
	// positions set by the listeners
	private int originX;
	private int originY;

	private int dragX;
	private int dragY;
	
	// is the popup active?
	private boolean active = false;

	// default dimensions
	public final int width = 200;
	public final int height = 20;

	BorderLayout borderLayout = new BorderLayout();
	FlowLayout flowLayout = new FlowLayout();

	/**
	 * Build an empty status popup.
	 * @throws java.awt.HeadlessException
	 */
	public StatusPopup() throws HeadlessException {
		try {
			FileHandler fileHandler = AppUtilities.configureHandler();
			logger.addHandler(fileHandler);
			logger.setLevel(fileHandler.getLevel());
			
			final String signature = decodeString( "");
			logger.entering(this.getClass().getName(), signature);

			// all of our status popups are modal
			setModal(true);
			
			// build all of the widgets
			buildLayout();
			
			logger.exiting(this.getClass().getName(), signature);
		} catch (Exception e) {
			logger.throwing(this.getClass().getName(), 
					decodeString( ""), 
					e);
			e.printStackTrace();
		}
	}

	/**
	 * Add all of the widgets to our panel.
	 * @throws Exception
	 */
	private void buildLayout() throws Exception {
		final String signature = decodeString( "");
		logger.entering(this.getClass().getName(), signature);
		
		// do NOT decorate the popup's frame
		setUndecorated(true);
		
		// build the outer panel
		outerPanel.setLayout(borderLayout);
		
		// get the font we're using
		Font font = statusLabel.getFont();
		Font labelFont = 
			new Font(font.getName(), 
					Font.BOLD, 
					14); // 14 point 
		System.out.println(decodeString( "") + font.getSize() );
		
		// configure the status label
		statusLabel.setText(decodeString( ""));
		statusLabel.setFont(labelFont);
		
		// configure the panel
		innerPanel.setLayout(flowLayout);
		flowLayout.setHgap(5);
		flowLayout.setVgap(0);
		
		// attach the widgets
		this.getContentPane().add(outerPanel, BorderLayout.CENTER);
		outerPanel.add(innerPanel, BorderLayout.CENTER);
		innerPanel.add(statusLabel, null);
		
		addListeners();

		setSize(width, height);
	}

	/**
	 * Add the mouse, keyboard and window listeners to the popup and its widgets.
	 */
	private void addListeners() {
		final String signature = decodeString( "");
		logger.entering(this.getClass().getName(), signature);

		statusLabel.addMouseListener(new PanelMouseListener(this));
		outerPanel.addMouseListener(new PanelMouseAdapter(this));
		
		// keyboard listeners
		outerPanel.addKeyListener(new StatusPopupEscapeKeyListener(this));
		statusLabel.addKeyListener(new StatusPopupEscapeKeyListenerTwo(this));
		addKeyListener(new StatusPopupEscapeKeyListenerThree(this));

		// window listener
		addWindowListener(new AppWindowActivatedListener(this));

		logger.exiting(this.getClass().getName(), signature);
	}

	/**
	 * Make ourself invisible.
	 */
	public void hidePopup() {
		final String signature = decodeString( "");
		logger.entering(this.getClass().getName(), signature);

		setVisible(false);
		
		logger.exiting(this.getClass().getName(), signature);
	}
	
	/**
	 * Set the foreground color of ourself and our associated widgets.
	 * @param color
	 */
	public void setForegroundColor(Color color) {
		final String signature = decodeString( "");
		logger.entering(this.getClass().getName(), signature, color);
		
		outerPanel.setForeground(color);
		statusLabel.setForeground(color);
		innerPanel.setForeground(color);
		
		logger.exiting(this.getClass().getName(), signature);
	}
	
	/**
	 * Set the background color of our panels and label.
	 * @param color
	 */
	public void setBackgroundColor(Color color) {
		final String signature = decodeString( "");
		logger.entering(this.getClass().getName(), signature, color);
		
		outerPanel.setBackground(color);
		statusLabel.setBackground(color);
		innerPanel.setBackground(color);
		
		logger.exiting(this.getClass().getName(), signature);
	}
	
	/**
	 * @return whether the popup is active
	 */
	public boolean isPopupActive() {
		return active;
	}
	
	/**
	 * Set whether the popup is active or not.
	 * @param popup the popup to change
	 * @param active The active to set.
	 * @return the value set
	 */
	static boolean setActive(StatusPopup popup, boolean active) {
		popup.active = active;
		return active;
	}

	/**
	 * @param popup the popup to change
	 * @param originX The originX to set.
	 * @return the value set
	 */
	static int setOriginX(StatusPopup popup, int originX) {
		popup.originX = originX;
		return originX;
	}

	/**
	 * @param popup the popup to change
	 * @param originY The originY to set.
	 * @return the value set
	 */
	static int setOriginY(StatusPopup popup, int originY) {
		popup.originY = originY;
		return originY;
	}

	/**
	 * @param popup the popup to change
	 * @param dragX The dragX to set.
	 * @return the value set
	 */
	static int setDragX(StatusPopup popup, int dragX) {
		popup.dragX = dragX;
		return dragX;
	}

	/**
	 * @param popup the popup to change
	 * @param dragY The dragY to set.
	 * @return the value set
	 */
	static int setDragY(StatusPopup popup, int dragY) {
		popup.dragY = dragY;
		return dragY;
	}

	/**
	 * Unmask a string: every character is XORed with a rotating five-value mask.
	 * The first character is always processed, so an empty input fails.
	 * @param encoded the masked string
	 * @return the plain string
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 0) return "";
		int length = chars.length;
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 94;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < length);
		return new String(chars);
	}
	
}
