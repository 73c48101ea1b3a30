package calypso.tools.multimedia;

import calypso.Session2;
import calypso.Configuration.AppConfig;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.progress.ProgressDialog;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The mode selection main dialog.
 * 
 */
public class ModeSelectDialog extends JDialog
{
    /** General application logger */
    private Logger logger = Logger.getLogger(
            decodeString(""));
    /** RES_BUNDLE reference to the resource utility */
    static ResourceBundle bundle = ResourceBundle.getBundle(
            decodeString(""));
    /** RES_BUNDLE reference to the resource utility */
    static ResourceBundle fallbackBundle = ResourceBundle.getBundle(
            decodeString(""));
    /**
     * read from the configuration; when set, a selected task is reported as
     * finished without being started by this dialog
     */
    boolean localMode = false;
    /**
     * set once a task has been marked as done
     */
    boolean done = false;
    /** reference to the remote service */
    Session2 service;
    /** reference to an optional progress indicator */
    ProgressDialog progressDialog;
    
    /** first item option panel */
    OptionPanel firstItem;
    /** second item option panel */
    OptionPanel secondItem;
    JPanel centerPanel = new JPanel();
    JPanel boxesPanel = new JPanel();
    TitledBorder boxesBorder;
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton primaryButton = new JButton();
    JPanel firstBoxPanel = new JPanel();
    Border emptyBorder;
    TitledBorder firstBorder;
    TitledBorder blankBorder;
    JPanel secondBoxPanel = new JPanel();
    TitledBorder secondBorder;
    BorderLayout firstBoxLayout = new BorderLayout();
    BorderLayout secondBoxLayout = new BorderLayout();
    BorderLayout centerLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();
    GridLayout boxesLayout = new GridLayout();
    JButton secondaryButton = new JButton();

    /** illegal operation flag */
    private static final int MODE_NONE = -1;
    /** first operation */
    private static final int MODE_MAIN = 0;
    /** second operation */
    private static final int MODE_ALTERNATIVE = 1;

    /**
     * flag to indicate what operation is currently being executed
     * 
     * @see #MODE_MAIN
     * @see #MODE_ALTERNATIVE
     */
    int state = MODE_NONE;

    /**
     * class constructor will create this dialog passing it a service
     * references and centering it
     * 
     * @param frame
     *            the parent frame
     * @param service
     *            service reference
     * @throws HeadlessException
     *             GUI error
     */
    public ModeSelectDialog(JDialog frame,
            Session2 service)
            throws HeadlessException
    {
        super(frame, true);
        try
        {
            // log to the shared file handler, using the handler's level
            FileHandler handler = AppUtilities.configureHandler();
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());

            logEntering(decodeString(""),
                    (Object) decodeString(""));

            // copy service reference
            this.service = service;

            // initialize the GUI
            initComponents();

            // check if tasks can be executed
            checkAvailability();

            // make the window be tightly packed around the components
            pack();

            // listen buttons presses
            addListeners();

            new AppUtilities().keepDialogCentered(this);

            // get local operation state
            localMode = new AppConfig().getNotify();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * initialize graphic components
     * 
     * @throws Exception
     *             GUI error
     */
    private void initComponents() throws Exception
    {
        emptyBorder = BorderFactory.createEmptyBorder();
        firstBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148,
                        145, 140)), translateAlt(decodeString(""),
                        decodeString("")));
        blankBorder = new TitledBorder("");
        secondBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148,
                        145, 140)), translateAlt(decodeString(""),
                        decodeString("")));
        setTitle(translateAlt(decodeString(""),
                decodeString("")));
        boxesBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148,
                        145, 140)), decodeString(""));
        getContentPane().setLayout(contentLayout);
        centerPanel.setLayout(centerLayout);
        boxesPanel.setBorder(boxesBorder);
        boxesPanel.setLayout(boxesLayout);
        buttonPanel.setLayout(buttonLayout);
        primaryButton.setText(translate(decodeString(""),
                decodeString("")));
        firstBoxPanel.setBorder(firstBorder);
        firstBoxPanel.setLayout(firstBoxLayout);
        secondBoxPanel.setBorder(secondBorder);
        secondBoxPanel.setLayout(secondBoxLayout);
        buttonLayout.setVgap(30);
        centerLayout.setVgap(5);
        contentLayout.setVgap(5);
        boxesLayout.setRows(2);
        secondaryButton.setText(translate(decodeString(""),
                decodeString("")));
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(boxesPanel, BorderLayout.CENTER);
        boxesPanel.add(firstBoxPanel, null);
        boxesPanel.add(secondBoxPanel, null);
        centerPanel.add(buttonPanel, BorderLayout.SOUTH);
        firstItem = new OptionPanel(this, fetchValue(MODE_MAIN),
                service);
        firstBoxPanel.add(firstItem, null);
        secondItem = new OptionPanel(this, fetchValue(MODE_ALTERNATIVE),
                service);
        secondBoxPanel.add(secondItem, null);
        buttonPanel.add(primaryButton, null);
        buttonPanel.add(secondaryButton, null);
    }

    /**
     * add listers to buttons
     */
    private void addListeners()
    {
        primaryButton.addActionListener(new DialogCloseListener(this));
        secondaryButton.addActionListener(new DialogOkListener(this));
    }

    /**
     * look up the value handed to the option panel of the given item
     * 
     * @param item
     *            sub task identifier
     * @return value associated with the item, or the default one
     */
    private String fetchValue(int item)
    {
        Vector objects = new Vector(1);

        try
        {
            if (item == MODE_MAIN)
            {
                objects.add(decodeString(""));
                Vector result = service.queryRows(decodeString(""),
                        objects);
                if (result.size() != 0)
                {
                    return ((Vector) result.get(0)).get(0).toString();
                }

                // the emptied result vector carries the second query's argument
                result.clear();
                result.add(decodeString(""));
                result = service.queryRows(decodeString(""),
                        result);
                if (result.size() != 0)
                {
                    return ((Vector) result.get(0)).get(0).toString();
                }
            } else
            {
                objects.add(decodeString(""));
                Vector result = service.queryRows(decodeString(""),
                        objects);

                if (result.size() != 0)
                {
                    return ((Vector) result.get(0)).get(0).toString();
                }
            }
        } catch (Exception e)
        {
            log(
                    decodeString("")
                            + e.getMessage(),
                    false);
        }

        return decodeString("");
    }

    /**
     * search a String into the localized catalogs or return default
     * 
     * @param id
     *            resource id
     * @param defaultString
     *            default value to return in case of error
     * @return the String associated with the string id
     */
    private String translate(String id, String defaultString)
    {
        logEntering(decodeString(""), new Object[]
        {
            id, defaultString
        });

        String result = null;

        try
        {
            result = bundle.getString(id);
        } catch (Exception e)
        {
            log(
                    decodeString("")
                            + e.getMessage(),
                    false);
            logExiting(decodeString(""),
                    (Object) defaultString);
            return defaultString;
        }

        logExiting(decodeString(""), (Object) result);
        return result;
    }

    /**
     * search a String into the second catalog or return default
     * 
     * @param id
     *            resource id
     * @param defaultString
     *            default value to return in case of error
     * @return the string associated with the key
     */
    private String translateAlt(String id, String defaultString)
    {
        logEntering(decodeString(""),
                new Object[]
                {
                    id, defaultString
                });

        String result = null;

        try
        {
            result = fallbackBundle.getString(id);
        } catch (Exception e)
        {
            log(
                    decodeString("")
                            + e.getMessage(),
                    false);
            logExiting(decodeString(""),
                    (Object) defaultString);
            return defaultString;
        }

        logExiting(decodeString(""), (Object) result);
        return result;
    }

    /**
     * open an external browser to display the help file. On failure display
     * the error
     */
    private void openHelp()
    {
        try
        {
            // initialize path variables
            Browser.init();
            String helpFile = decodeString("");
            File file = new File(translateAlt(helpFile,
                    decodeString("")));
            String url = file.toURL().toString();
            if (!file.exists())
            {
                throw new Exception(
                        decodeString("")
                                + file.getAbsoluteFile()
                                + "");
            }

            // do the job now
            Browser.displayURL(url);
        } catch (Exception e)
        {
            log(
                    decodeString("")
                            + e.getMessage(),
                    false);

            JOptionPane.showMessageDialog(this, e.getMessage(), translate(
                    decodeString(""),
                    decodeString("")),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * output a message to the logger.
     * 
     * @param message
     *            test to print
     * @param fine
     *            use low level log
     */
    void log(String message, boolean fine)
    {
        if (fine)
        {
            logger.finest(message);

            if (OptionPanel.debugFlag == 0)
            {
                return;
            }
        }

        logger.info(message);
    }

    /**
     * use the logger to tell that you enter a method
     * 
     * @param method
     *            method name
     * @param params
     *            list of method arguments
     */
    void logEntering(String method, Object params)
    {
        logger.entering(decodeString(""),
                "" + method
                        + decodeString(""), params);
    }

    /**
     * use the logger to tell that you enter a method
     * 
     * @param method
     *            method name
     */
    void logEntering(String method)
    {
        logger.entering(decodeString(""),
                "" + method
                        + decodeString(""));
    }

    /**
     * use the logger to tell that you exit a method
     * 
     * @param method
     *            method name
     * @param result
     *            return value
     */
    void logExiting(String method, Object result)
    {
        logger.exiting(getClass().getName(),
                "" + method
                        + decodeString(""), result);
    }

    /**
     * use the logger to tell that you exit a method
     * 
     * @param method
     *            method name
     */
    void logExiting(String method)
    {
        logger.exiting(decodeString(""),
                "" + method
                        + decodeString(""));
    }

    /**
     * use the logger to tell that you are throwing an exception
     * 
     * @param method
     *            method name
     * @param exception
     *            the exception thrown
     */
    void logThrown(String method, Throwable exception)
    {
        logger.throwing(decodeString(""),
                "" + method
                        + decodeString(""), exception);
    }

    /**
     * display progress
     * 
     * @param action
     *            operation whose message is shown
     */
    private void showProgress(int action)
    {
        progressDialog = new ProgressDialog(null,
                translateAlt(decodeString(""),
                        decodeString("")),
                false,
                translateAlt(
                        decodeString("") + action,
                        decodeString("")),
                1000l);

        progressDialog.setVisible(true);

        new Thread(progressDialog).start();
    }

    /**
     * close the progress window
     */
    public void stopProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.stop();
            progressDialog = null;
        }
    }

    /**
     * set busy state to application
     * 
     * @param isBusy
     *            operation state
     */
    public void setBusy(boolean isBusy)
    {
        if (isBusy)
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (OptionPanel.debugFlag == 0) {
				return;
			}
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * store the mode and call the proper media executor
     * 
     * @param mode
     *            new operation state
     */
    public void setMode(int mode)
    {
    	int debug=OptionPanel.debugFlag;
        state = mode;
        if (mode == MODE_MAIN)
        {
            firstItem.setBusy(false);
            secondItem.setBusy(false);
            setEnabled(false);
            showProgress(mode);
            if (!localMode)
            {
                firstItem.startExecution();
                if (debug==0) {
					return;
				}
            }

            // here localMode only.
            finishOperation(true, 0);
            if (debug==0) {
				return;
			}
        }
        if (mode == MODE_ALTERNATIVE)
        {
            firstItem.setBusy(false);
            secondItem.setBusy(false);
            showProgress(mode);
            setEnabled(false);

            if (!localMode)
            {
                secondItem.startExecution();
                if (debug==0) {
					return;
				}
            }

            // here localMode only.
            finishOperation(true, 0);
        }

    }

    /**
     * display success or failure message and enable GUI
     * 
     * @param success
     *            true on success
     * @param errorId
     *            error code
     */
    public void finishOperation(boolean success, int errorId)
    {
    	int debug=OptionPanel.debugFlag;
        setEnabled(true);
        stopProgress();
        secondItem.setBusy(true);
        firstItem.setBusy(true);

        if (!success)
        {
            String message = translateAlt(
                    decodeString(""),
                    decodeString(""));

            switch (errorId)
            {
            case 0:
                message = translateAlt(
                        decodeString(""),
                        decodeString(""));
                if (debug==0) {
					break;
				}
            case 1:
                message = translateAlt(
                        decodeString(""),
                        decodeString(""));
                if (debug==0) {
					break;
				}
            case 2:
                message = translateAlt(
                        decodeString(""),
                        decodeString(""));
                if (debug==0) {
					break;
				}
            case 3:
                message = translateAlt(
                        decodeString(""),
                        decodeString(""));
            }

            JOptionPane.showMessageDialog(this, message.replaceAll(
                    "",
                    (state == MODE_ALTERNATIVE ? decodeString("")
                            : decodeString(""))),
                    translateAlt(decodeString(""),
                            decodeString("")),
                    JOptionPane.ERROR_MESSAGE);
            if (debug==0) {
				return;
			}
        }
        JOptionPane.showMessageDialog(this,
                decodeString(""),
                decodeString(""),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** mark this media as valid and complete. */
    public void markDone()
    {
        done = true;
    }

    /**
     * tell if a task was successfully executed
     * 
     * @return true if a task was executed
     */
    public boolean isDone()
    {
        return done;
    }

    /**
     * check operation availability
     */
    private void checkAvailability()
    {
        try
        {
            Vector objects = new Vector(0);
            objects.add(decodeString(""));
            Vector result = service.queryRows(decodeString(""),
                    objects);
            if (Integer.parseInt(((Vector) result.get(0)).get(0)
                    .toString()) == 0)
            {
                firstItem.disableControls();
            }

            // the emptied result vector carries the second query's argument
            result.clear();
            result.add(decodeString(""));
            result = service.queryRows(decodeString(""), result);
            boolean hasLan = false;
            if (result.size() != 0)
            {
                objects = new Vector(0);
                for (int i = 0; i < result.size(); i++)
                {
                    if (AppUtilities.getBit(
                            (byte) Integer.parseInt(((Vector) result.get(i))
                                    .get(0).toString()),
                            6) == 1)
                    {
                        hasLan = true;
                    }
                }
            }
            if (!hasLan)
            {
                secondItem.disableControls();
            }
        } catch (Exception e)
        {
            // on failure the controls are left as they are
        }
    }

    /**
     * lets the button listeners open the help
     * 
     * @param dialog
     *            reference to the parent dialog
     */
    static void openHelpOf(ModeSelectDialog dialog)
    {
        dialog.openHelp();
    }
    
    /**
     * decode string (each char is XORed with a key cycling over five values)
     * @param string String to decode
     * @return String
     */
    private static String decodeString(String string)
    {
        char[] char_array = string.toCharArray();
        if (char_array.length == 0) return "";
        int n = char_array.length;

        for (int i = 0, ch; i < n; i++)
        {
            ch = char_array[i];
            switch (i % 5)
            {
            case 0:
                ch = ch ^ 127;
                break;
            case 1:
                ch = ch ^ 85;
                break;
            case 2:
                ch = ch ^ 35;
                break;
            case 3:
                ch = ch ^ 102;
                break;
            default:
                ch = ch ^ 94;
                break;
            }
            char_array[i] = (char) ch;
        }

        return String.copyValueOf(char_array);
    }
}
