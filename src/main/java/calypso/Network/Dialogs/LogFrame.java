/*
 * A frame that shows a read-only, scrolling text log with a single right-aligned close button,
 * laid out in initComponents and sized by pack. Callers feed it through appendLine, which adds one
 * line and scrolls to the end, or wipe it with clearLog. Both the close button and the window's
 * close box route to hideFrame, so the frame is only hidden and can be shown again with its text
 * intact. When built for an UpgradeDialog, hiding also sets that dialog modal again.
 * LogWindowAdapter centers the frame each time its window opens.
 */
package calypso.Network.Dialogs;

import calypso.Utilities.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LogFrame extends JFrame
{
    /**
     * Loaded once when the class initialises; a missing bundle makes class loading fail rather
     * than any single constructor.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));
    JPanel mainPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    TitledBorder textBorder;
    JScrollPane textScroll = new JScrollPane();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton closeButton = new JButton();
    JTextArea logArea = new JTextArea();
    Border outerBorder;
    TitledBorder innerBorder;
    private boolean pending = false;
    /**
     * Stays null when the frame was built from a JFrame, which is why hideFrame checks it before
     * touching the dialog.
     */
    private UpgradeDialog parentDialog;
    BorderLayout centerLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();

    /**
     * Any failure while building the frame or reading the parent's icon is only printed, so the
     * frame can come back partly built.
     */
    public LogFrame(JFrame parentFrame)
    {
        try
        {
            initComponents();
            setIconImage(parentFrame.getIconImage());
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public LogFrame(UpgradeDialog parentDialog)
    {
        try
        {
            initComponents();
            // The dialog's parent must be a JFrame; if the cast fails, the exception skips the
            // next line, so parentDialog stays null and hiding won't touch the dialog.
            setIconImage(((JFrame)parentDialog.getParent()).getIconImage());
            this.parentDialog = parentDialog;
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Standalone demo entry point; a failure to set the system look and feel is ignored and the
     * default one is used.
     */
    public static void main(String args[])
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }

        catch(Exception ex) { }

        JFrame parentFrame = new JFrame();
        parentFrame.setIconImage(Toolkit.getDefaultToolkit().createImage(decodeString("")));
        new LogFrame(parentFrame).setVisible(true);
    }

    private void initComponents()
        throws Exception
    {
        outerBorder = BorderFactory.createCompoundBorder(textBorder, BorderFactory.createEmptyBorder(6, 6, 6, 6));
        innerBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decodeString(""));
        setTitle(bundle.getString(decodeString("")));
        textBorder = new TitledBorder(new EtchedBorder(0, Color.white, new Color(148, 145, 140)), decodeString(""));
        mainPanel.setLayout(mainLayout);
        centerPanel.setLayout(centerLayout);
        buttonPanel.setLayout(buttonLayout);
        // FlowLayout alignment 2 is RIGHT, so the close button sits at the right edge of the
        // button row.
        buttonLayout.setAlignment(2);
        closeButton.setText(bundle.getString(decodeString("")));
        closeButton.addActionListener(new LogFrameCloseListener(this));
        logArea.setText("");
        logArea.setMargin(new Insets(0, 5, 2, 2));
        // The log area is display-only; text reaches it through appendLine and clearLog alone.
        logArea.setEditable(false);
        centerPanel.setBorder(innerBorder);
        textScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        textScroll.setPreferredSize(new Dimension(400, 250));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(textScroll, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(closeButton, null);
        textScroll.getViewport().add(logArea, null);
        // Listeners are attached before pack so the window-opened event that centers the frame is
        // not missed.
        registerListeners();
        pack();
    }

    public void appendLine(String line)
    {
        // Each call adds exactly one line; for example, appendLine("a") then appendLine("b")
        // leaves "a\nb\n".
        logArea.append((new StringBuffer()).append(line).append("\n").toString());
        // Moving the caret to the document end makes the scroll pane follow the newest line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
        logArea.repaint();
        textScroll.revalidate();
    }

    public void clearLog()
    {
        logArea.setText("");
    }

    public void hideFrame()
    {
        setVisible(false);
        // Hiding the log gives modality back to the upgrade dialog that opened it, when there is
        // one.
        if(parentDialog != null)
            parentDialog.setModal(true);
    }

    void onCloseClicked(ActionEvent actionevent)
    {
        hideFrame();
    }

    private void registerListeners()
    {
        addWindowListener(new LogWindowAdapter(this));
    }

    private void applyDefaults()
    {
        AppUtilities.centerWindow(this);
    }

    /**
     * Static bridge so LogWindowAdapter can reach the private applyDefaults.
     */
    static void applyDefaults(LogFrame logframe)
    {
        logframe.applyDefaults();
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decodeString(String s)
    {
        // Each character is XORed with a key picked by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and key 111. The checkEnd flag makes the outer loop test index against
        // the length after every character and return once all are done.
        char[] chars = s.toCharArray();
        // Empty input returns at once, before the loop could index an empty array.
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        // For a one-character input the first length check is skipped; the single character is
        // still processed and the next check returns.
        boolean checkEnd = length > 1;
        while(true)
        {
            if(checkEnd)
            {
                if(index >= length)
                {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int position = index;
            while(true)
            {
                char c = target[position];
                int key;
                switch(index % 5)
                {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 61;
                    break;
                }
                target[position] = (char)(c ^ key);
                index++;
                if(length != 0)
                {
                    checkEnd = true;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
