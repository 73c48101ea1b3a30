/*
 * Shows a small, fixed-size dialog with a message and a looping progress bar that a daemon worker
 * thread advances until stop is called; the thread then hides and disposes the window. The first
 * two constructors start that thread; the third only builds the window. Setting a
 * ConnectionManager task, or adding the first ProgressListener, switches to a layout that includes
 * a cancel button. cancel disables the button, asks the task to run and calls onFinished on each
 * listener. The static fastMode flag and BaseDialog.state change the cursor and delay, and
 * notifyListeners toggles them.
 */
package calypso.Utilities.progress;

import calypso.BaseDialog;
import calypso.Network.ConnectionManager;
import calypso.Session;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class ProgressDialog extends BaseDialog implements Runnable  {
  /**
   * Static, so it is shared by every dialog: it overrides the wait cursor, scales up short delays
   * in setDelay, and makes run increment BaseDialog.state.
   */
  public static boolean fastMode = false;

  ResourceBundle bundle = ResourceBundle.getBundle(decode(""));
  /**
   * Cleared by stop and checked by the worker once per tick, before it hides and disposes the
   * dialog.
   */
  private boolean running = true;
  private String message ="";
  JFrame frame;
  /**
   * Pause between ticks; stays 100 ms unless setDelay is given a non-negative value.
   */
  private long delayMillis = 100;
  Thread worker = null;
  /**
   * Amount added to the bar each tick: 0 while paused, 1 otherwise.
   */
  private int step = 1;

  /*
  ** Cancellation/Shutdown Support
  */
  ConnectionManager  task = null;

  /*
  ** Layout Support
  */
  GridBagLayout      gridLayout   = new GridBagLayout();
  /**
   * Field initializers run in textual order, so bundle already exists when localize looks up this
   * label.
   */
  JButton            cancelButton = new JButton(localize(decode(""), decode("")));
  JProgressBar  		   progressBar = new JProgressBar();
  FlowLayout         flowLayout   = new FlowLayout();
  JLabel      		   messageLabel = new JLabel();
  JPanel             mainPanel    = new JPanel();
  JPanel             barPanel    = new JPanel();
  JPanel             messagePanel = new JPanel();
  JProgressBar		   spareProgressBar = new JProgressBar();

  boolean ready = false;
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout centerLayout = new FlowLayout();

  /*
  ** Listener List
  */
  Vector pending = new Vector(2);
  private Vector listeners = new Vector(3);

  /**
   * jbInit builds the components before pack sizes the window, and the worker starts last. An
   * exception is printed and construction carries on with whatever was built.
   */
  public ProgressDialog(JFrame frame, Session session,String title, boolean modal, String message) {
    super(frame,session,new Dimension(224,17),modal);
    try  {
      this.message = message;
      jbInit();
      this.frame = frame;

      setTitle(title);
      pack();

      worker = new Thread(this);
      worker.setDaemon(true);
      worker.start();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public ProgressDialog(JFrame frame, Session session,String title, boolean modal, String message, long delay)
  {
    super(frame,session,new Dimension(224,17),modal);
    try
    {
      this.message = message;
      jbInit();
      this.frame = frame;

      setTitle(title);
      pack();
      setDelay(delay);

      worker = new Thread(this);
      worker.setDaemon(true);
      worker.start();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Passes no session and starts no worker thread, so the bar does not advance on its own.
   */
  public ProgressDialog(JFrame frame, String title, boolean modal, String message, long delay)
  {
    super(frame, null, new Dimension(224,17), modal);

    try
    {
      this.message = message;
      jbInit();
      this.frame = frame;

      setTitle(title);
      pack();
      setDelay(delay);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void run() {
    setBusyCursor(true);

	if (fastMode)
	  BaseDialog.state++;

    while(true) {
      if (!running) {
        this.setVisible(false);
        this.dispose();
        return;
      }

      // With maximum 100 and step 1, a value of 99 is reset to 0 and then raised to 1, so the bar
      // cycles through 1 to 99.
      if ( progressBar.getValue() == progressBar.getMaximum() - 1)
         progressBar.setValue(0);

      progressBar.setValue(progressBar.getValue() + step);

      try {
        Thread t = worker;
        // sleep is static and pauses the calling thread, which is the worker here; an interrupt is
        // ignored and the loop goes on.
        t.sleep(delayMillis);
      } catch ( InterruptedException ex ) {}
    }
  }

  public void stop() {
    running = false;
	  setBusyCursor(false);
  }

  /**
   * The button's enabled state guards against re-entry, so a second cancel from a close event does
   * nothing; after disableCancel, cancel does nothing at all.
   */
  public void cancel() {

	  // Check for re-entrancy.
	  if ( !cancelButton.isEnabled() ) return;

    cancelButton.setEnabled(false);

	  if (task != null) task.requestRun();

    // Notify the listeners.
    notifyListeners();
  }

  /**
   * For input v the delay is v/20 ms when v is below 100000, for example 2000 gives 100 ms (100000
   * in fastMode), and whole hundred-thousands times 1000 otherwise, so 250000 gives 2000 ms;
   * negative v keeps the old delay.
   */
  private void setDelay(long value) {

    Double num1    = new Double(new Long(value).doubleValue());
    Double num2    = new Double(1000);
    double fraction = num1.doubleValue()/num2.doubleValue()*10;

    if ( fraction < 0 ) return;

    Double division = new Double(fraction/num2.doubleValue());

    if ( division.doubleValue() < 1 ) {
      Double smaller = new Double(division.doubleValue() * 5000);
      delayMillis = smaller.longValue();

	  if (fastMode)
        delayMillis = smaller.longValue() * 1000;
    } else
      delayMillis = division.longValue() * 1000 ;
  }

  /**
   * A null message leaves the label unchanged.
   */
  public void setMessage( String message)  {
    if ( message != null )
      messageLabel.setText( message);
  }

  public String getMessage()
  {
    return messageLabel.getText().trim();
  }

  public void pauseProgress()
  {
    step = 0;
  }

  public void resumeProgress() {
    step = 1;
  }

  public void resetProgress() {
	progressBar.setValue(0);
  }

  /**
   * A null task is ignored; any other task replaces the current one and adds the cancel button.
   */
  public void setTask(ConnectionManager obj) {
    if (obj != null)
    {
      task = obj;
      relayout();
    }
  }

  /*
  ** Initialize the widget
  */
  private void jbInit() throws Exception
  {
    // DO_NOTHING_ON_CLOSE leaves closing to WindowCloseHandler, which cancels only while the
    // cancel button is showing; the first layout holds only the message and the bar.
    setResizable(false);
    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

    progressBar.setMaximum(100);
    progressBar.setMinimum(0);

    mainPanel.setLayout( borderLayout1 );
    messagePanel.setBackground(SystemColor.activeCaptionBorder);

    barPanel.setLayout( centerLayout );
    barPanel.setDebugGraphicsOptions(0);
    cancelButton.setDebugGraphicsOptions(0);
    cancelButton.addActionListener(new ButtonActionHandler(this));

    mainPanel.setDebugGraphicsOptions(0);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

     mainPanel.setPreferredSize(new Dimension(300, 50));

     barPanel.add(progressBar, null);

     mainPanel.add(messagePanel, BorderLayout.NORTH);

     messagePanel.add(messageLabel, null);
     mainPanel.add(barPanel, BorderLayout.CENTER);

     messageLabel.setText( message );
     messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.addWindowListener( new WindowCloseHandler(this) );
    this.addFocusListener(new FocusLossHandler(this));
  }

  /*
  ** This is accessed from the focus lost handler.
  */
  void bringToFront()
  {
    this.toFront();
  }

  public void disableCancel(){
    cancelButton.setEnabled(false);
  }

  /**
   * Replaces the flow layout with a grid bag that puts the bar on row 0 and the cancel button on
   * row 1, and enlarges the dialog from the 300x50 panel to 300x110.
   */
  private void relayout() {

    barPanel.removeAll();
    barPanel.setLayout(gridLayout);
    barPanel.add( progressBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 108, 0, 104), -17, 0));

     barPanel.add( cancelButton,
		  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		  GridBagConstraints.NONE, new Insets(6, 164, 4, 162), 0, 0));

     mainPanel.setPreferredSize(new Dimension(300, 110));
     setSize(300, 110);
     validate();
  }

  void handleCancel(ActionEvent e) {
    cancel();
  }

  /**
   * In fastMode the wait cursor is replaced at once by the default cursor; a showing cancel button
   * always keeps the default cursor.
   */
  private void setBusyCursor( boolean isOn ) {
    if ( isOn ) {
	    setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR) );
		if (fastMode == true)
        setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    else {
      setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    if ( cancelButton.isShowing() )
      cancelButton.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
  }

  /**
   * Duplicates are ignored, and relayout runs only when the list was empty before this add, so the
   * first listener brings in the cancel button.
   */
  public void addListener(ProgressListener listener) {
    int size = listeners.size();
	if (listeners.contains(listener))
      return;
	listeners.addElement(listener);

    // If if was empty before, lay the buttons on the dialog.
	if (size < 1) {
      relayout();
    }
  }

  /**
   * Removing the last listener leaves the cancel layout in place.
   */
  public void removeListener(ProgressListener listener) {
    int size = listeners.size();
    if (size < 1)
      return;

    listeners.remove(listener);
  }

  /**
   * Iterating over a clone lets a listener add or remove listeners inside onFinished without
   * disturbing the loop; afterwards, if state is nonzero, fastMode becomes the opposite of its
   * value on entry.
   */
  public void notifyListeners() {
	boolean invalidated = fastMode;
    Vector list = (Vector) listeners.clone();

    for( int i=0; i < list.size(); i++)
	{
      ProgressListener l = null;
	  l = (ProgressListener)list.elementAt(i);
      l.onFinished();
    }

	if (BaseDialog.state != 0)
      fastMode = !invalidated;
  }

  /**
   * Any lookup failure, such as a missing key, is printed and the default value is returned.
   */
  private String localize( String key, String defaultValue ) {
  	try {
  	  return bundle.getString(key);
  	} catch( Exception e ) {
  	  System.err.println(decode("")+e.getMessage());
  	}

    return defaultValue;
  }

  /*
 ** Decode string!
 */

  private static String decode(String str){

    // Uses the same position-modulo-5 XOR scheme as DragSourceHandler.decode, but with a different
    // set of five keys.
    char[] chars = str.toCharArray();
    if (chars.length == 0) return "";

    int key;
    int len = chars.length;

    for(int i=0; i<len; i++) {

    // Scramble up the bytes

    switch (i % 5) {
      case 0: key = 0x17; break;
      case 1: key = 0x7b; break;
      case 2: key = 0x72; break;
      case 3: key = 'G'; break;
      default: key = '-'; break;
    }

    chars[i] ^= key;
    }

    return new String(chars);
 }
}
