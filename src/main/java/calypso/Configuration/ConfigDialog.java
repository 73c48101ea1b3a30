/*
 * Shows a modal dialog with a check box and a list of logging level names, keeps them in step with
 * an AppConfig, and on OK redirects System.out and System.err. The JDialog constructor runs
 * buildUi, populateLevels, loadSettings and addListeners in that order, so the combo box has items
 * before loadSettings selects one, and listeners are attached only after the initial state is set.
 * OkListener, CancelListener and EnableListener reach the dialog through its package-private
 * fields and the static closeDialog and tryApply methods.
 */
package calypso.Configuration;

import calypso.Calypso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ConfigDialog extends JDialog
{
    JPanel         contentPanel  = new JPanel();
    JPanel         settingsPanel = new JPanel();
    TitledBorder   settingsBorder;
    JPanel         buttonPanel   = new JPanel();
    FlowLayout     buttonLayout  = new FlowLayout();
    JButton        okButton      = new JButton();
    JButton        cancelButton  = new JButton();
    JLabel         enableLabel   = new JLabel();
    JCheckBox      enableCheckBox= new JCheckBox();
    JLabel         levelLabel = new JLabel();
    JComboBox      levelComboBox =  new JComboBox();
    GridBagLayout  gridLayout    = new GridBagLayout();
    BorderLayout   borderLayout  = new BorderLayout();
    

    public ConfigDialog(JDialog dialog) throws HeadlessException
    {
        // true makes the dialog modal, so setVisible(true) blocks the caller until OK or Cancel
        // hides it; any setup exception is printed and skips the remaining steps.
        super(dialog, true);
        try
        {
            buildUi();
            populateLevels();
            loadSettings();
            addListeners();
            pack();
    	                        
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
            
    /**
     * Creates an instance of the dialog with its controls only;
     * no settings or listeners are loaded.
     */
    public ConfigDialog(JFrame frame) throws HeadlessException
    {
        // Without addListeners, the buttons and check box of a dialog built this way do nothing.
        super(frame, true);
        try
        {
            buildUi();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Creates the GUI controls and layout
     */
    private void buildUi() throws Exception
    {
        settingsBorder = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,new Color(148, 145, 140)),
            unscramble(""));
        contentPanel.setLayout(borderLayout);
        settingsPanel.setLayout(gridLayout);
        settingsPanel.setBorder(settingsBorder);
        buttonPanel.setLayout(buttonLayout);
        okButton.setText(unscramble(""));
        cancelButton.setText(unscramble(""));
        enableLabel.setText(unscramble(""));
        enableCheckBox.setText(unscramble(""));
        levelLabel.setText(unscramble(""));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(settingsPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // Row 0 holds the enable label and check box, and row 1 holds the level label and combo
        // box; only the combo box has weightx 1.0 and spans two columns, so it alone takes extra
        // width.
        settingsPanel.add(enableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0
            , 0.0, GridBagConstraints.WEST
            , GridBagConstraints.NONE, new Insets(9, 7, 0, 0), 34, 1));
        settingsPanel.add(enableCheckBox,
            new GridBagConstraints(
                1, 0, 1, 1, 0.0,0.0
                ,GridBagConstraints.WEST
                ,GridBagConstraints.NONE
                ,new Insets(9, 31, 0, 0)
                ,14, -8));      
        settingsPanel.add(levelLabel, new GridBagConstraints(0, 1, 1, 1, 0.0
            , 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(21, 7, 12, 0), 36, 1));
        settingsPanel.add(levelComboBox, new GridBagConstraints(1, 1, 2, 1, 1.0
            , 0.0, GridBagConstraints.WEST
            , GridBagConstraints.NONE, new Insets(21, 33, 12, 88), 77, -5));
    }
    
    /**
     * Registers the listeners for the GUI
     */
    private void addListeners()
    {
    	okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        enableCheckBox.addActionListener(new EnableListener(this));      
    }   
    
    /**
     * Stores the chosen settings and redirects the output streams.
     *
     * @return boolean True if the streams were set, else false.
     */
    private boolean applySettings()
    {
        //Store the chosen settings
        AppConfig config = new AppConfig();
        // Both values are stored before any stream changes, so they are kept even if the file
        // redirect below fails.
        config.setSecure(enableCheckBox.isSelected());
        config.setCode(levelComboBox.getSelectedItem().toString().trim());
        
        // When the box is unchecked, error output goes to Calypso.out and standard output goes to
        // Calypso.console; with PropertyConfig.guardFlag at 0 the method returns here, otherwise
        // it falls through to the file redirect.
        if (!enableCheckBox.isSelected())
        {
            //Use the application's default streams
            System.setErr(Calypso.out);
            System.setOut(Calypso.console);
            if (PropertyConfig.guardFlag == 0)
            	return true;
        }       
        
        //Send the output streams to files
        try
        {
            // A new FileOutputStream truncates an existing file, so each OK with the box checked
            // clears both logs; if the second stream fails, System.err already points at the new
            // error log and the message below is written there.
            System.setErr(new PrintStream(new FileOutputStream(new java.io.File(System.getProperty("user.home"), "calypso-err.log"))));
            System.setOut(new PrintStream(new FileOutputStream(new java.io.File(System.getProperty("user.home"), "calypso-out.log"))));
            return true;
        }
        catch(Exception e)
        {
            // Returning false makes OkListener leave the dialog open.
            System.err.println(new StringBuffer().append(unscramble("")).append(e.getMessage()).toString());
        }
        return false;

    }
    
    /**
     * These are the nine java.util.logging.Level names from OFF to ALL; index 0, OFF, is the
     * fallback that loadSettings uses.
     */
    private void populateLevels()
    {
        levelComboBox.addItem("OFF");
        levelComboBox.addItem("SEVERE");
        levelComboBox.addItem("WARNING");
        levelComboBox.addItem("INFO");
        levelComboBox.addItem("CONFIG");
        levelComboBox.addItem("FINE");
        levelComboBox.addItem("FINER");
        levelComboBox.addItem("FINEST");
        levelComboBox.addItem("ALL");
    }
    
    /**
     * Loads the current settings into the fields
     */
    private void loadSettings()
    {
        //Load the current configuration data 
        AppConfig config = new AppConfig();
        enableCheckBox.setSelected(config.getSecure());
        levelComboBox.setSelectedItem(config.getCode());
        // A stored code that matches no item, or a null code, can leave nothing selected; the
        // index check then selects OFF.
        if (levelComboBox.getSelectedIndex() == -1) //invalid match 
            levelComboBox.setSelectedIndex(0);
        // The level list starts disabled while redirection is off; EnableListener updates it on
        // later clicks.
        if (!enableCheckBox.isSelected())
        {
            //Disable level combo box
            levelComboBox.setEnabled(false);
        }        
    } 
     
    /**
     * Hides the dialog.
     */
    private void hideDialog()
    {
        this.setVisible(false);
    }
    
    /**
     * Hides the given dialog.
     */
    static void closeDialog(ConfigDialog dialog)
    {
        // Listeners close the dialog here because hideDialog is private; it is only hidden, not
        // disposed, so it can be shown again.
        dialog.hideDialog();
    }
    
    /**
     * Attempts to apply the current settings
     *
     * @param dialog The dialog to apply.
     * @return boolean True if settings applied, else false.
     */
    public static boolean tryApply(ConfigDialog dialog)
    {
        return dialog.applySettings();
    }
    
    /**
     * Decodes a string scrambled with a repeating five-value XOR key.
     *
     * @param s The scrambled string
     * @return String The decoded result
     */
    private static String unscramble(String s)
    {
    	// Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
    	// uses the third key; applying XOR twice restores a character, so the same routine both
    	// scrambles and unscrambles.
    	char[] braid0=s.toCharArray();
    	if (braid0.length == 0) return "";
    	int length=braid0.length;
    	int i=0;
    	// flag 1 means check for the end of the array, flag 0 means transform the character at i;
    	// a one-character string starts at 0, so its only character is changed before the first
    	// end check.
    	int flag=length<=1?0:1;
        while(true)
        {
	    	if(flag!=0)
	        {
	    		if(i>=length)
	        		return new String(braid0);
	    		flag=0;
	    		continue;
	        }
	    	char[] braid1=braid0;
	    	int pos=i;
	    	while(true)
	        {
	        	char c=braid1[pos];
	        	int key;
	        	switch(i%5)
	        	{
		        case 0:
		        	key=6;
		        	break;

		        case 1:
		        	key=99;
		        	break;

		        case 2:
		        	key=34;
		        	break;

		        case 3:
		        	key=36;
		        	break;

		        default:
		        	key=17;
		        	break;
	        	}
	        	braid1[pos]=(char)(c^key);
	        	i++;
	        	// length is at least 1 here, so each pass changes one character and returns to the
	        	// end check; a three-character string takes three passes, then i is 3 and the
	        	// array is returned.
	        	if(length!=0)
	        	{
	        		flag=1;
	        		break;
	            }
	        	braid1=braid0;
	        	pos=length;
	        }
        }
    }
}
