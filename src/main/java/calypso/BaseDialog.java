/*
 * Base for the application's dialogs: the constructor keeps the Session and positions the window,
 * loadEntries turns a numeric kind into a Vector of rows loaded through a KeyStore2 view of that
 * session, and validateDateRange checks a from/to pair with the shared AppState date format and
 * reports problems in an error box.
 */
package calypso;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class BaseDialog extends JDialog
{
	public static int state;
	public static int counter;

	public BaseDialog(JFrame parent, Session session, Dimension size, boolean modal)
	{
        super(parent, "", modal);
        setResizable(true);
        model = session;
        // Centring on the parent uses the requested size, not the real one: for an 800x600 parent
        // at (100,50) and a size of 550x600, x = (800-550)/2+100 = 225 and y = (600-600)/2+50 =
        // 50. A dialog larger than its parent gets a smaller or negative offset.
        if(parent != null)
        {
            Dimension parentSize = parent.getSize();
            Point point = parent.getLocation();
            setLocation((parentSize.width - size.width) / 2 + point.x, (parentSize.height - size.height) / 2 + point.y);
        } else
        {
            Toolkit toolkit = getToolkit();
            Dimension screenSize = toolkit.getScreenSize();
            // With no parent, the current bounds are used, taken before any pack or setSize in
            // this constructor.
            Rectangle rectangle = getBounds();
            setLocation((screenSize.width - rectangle.width) / 2, (screenSize.height - rectangle.height) / 2);
            requestFocus();
        }
	}

	/**
	 * Kinds 1 to 4 each pick a loader. Any other kind, or an InitException from building or
	 * running the loader, yields an empty Vector. The cast means model must be a KeyStore2, and
	 * other exceptions are not caught.
	 */
	protected Vector loadEntries(int i)
	{
		Object obj;
		switch(i)
		{
		case 1: // '\001'
			try
			{
				obj = new FileEntry((KeyStore2) model);
				return ((FileEntry) (obj)).load();
			}
			catch(InitException _ex)
			{
				return new Vector(0);
			}

		case 2: // '\002'
			try
			{
				obj = new StoredRecord((KeyStore2) model);
				return ((StoredRecord) (obj)).load();
			}
			catch(InitException _ex)
			{
				return new Vector(0);
			}

		case 4: // '\004'
			try
			{
				SummaryQuery summaryquery = new SummaryQuery((KeyStore2) model);
				return summaryquery.fetchAttachments();
			}
			catch(InitException _ex)
			{
				return new Vector(0);
			}

		case 3: // '\003'
			try
			{
				HistoryQuery historyquery = new HistoryQuery((KeyStore2) model);
				return historyquery.load();
			}
			catch(InitException _ex)
			{
				return new Vector(0);
			}

		default:
			return new Vector(0);
		}
	}

	protected boolean validateDateRange(String from, String to)
	{
		try
		{
			DateFormat dateformat = AppState.dateFormat;
			long start = dateformat.parse(from).getTime();
			long end = dateformat.parse(to).getTime();
			// Equal times pass, and only an end strictly before the start is rejected; type 0 is
			// JOptionPane.ERROR_MESSAGE.
			if(end < start)
			{
				JOptionPane.showMessageDialog(this, Messages.get(701), Messages.get(702), 0);
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception _ex)
		{
			// Any parse failure, including a null or unparseable string, lands here with message
			// 703 and a false result.
			JOptionPane.showMessageDialog(this, Messages.get(703), Messages.get(702), 0);
		}
		return false;
	}

	Session model;
}
