package calypso;

import calypso.Network.ConnectionManager;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.RowComparator;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SelectionDialog2 extends JDialog
{
	ResourceBundle textBundle = ResourceBundle.getBundle( decodeText("") );	
	ResourceBundle labelBundle = ResourceBundle.getBundle( decodeText("") );	
	private Logger logger = Logger.getLogger(getClass().getName());	
	private DatabaseConnection store = null;
	private ConnectionManager connection = null;
	
	// create dialog's components
	JTabbedPane tabs = new JTabbedPane();
	JPanel mainPanel = new JPanel();
	JPanel basePanel = new JPanel();
	JPanel formPanel = new JPanel();
	JLabel label = new JLabel();
	JComboBox comboBox = new JComboBox();
	JPanel tablePanel = new JPanel();
	JScrollPane tableScroll = new JScrollPane();
	TitledBorder tablePanelBorder;
	JTable table = new JTable(new DefaultTableModel());
	JPanel buttonPanel = new JPanel();
	JButton primaryButton = new JButton();
	JButton secondaryButton = new JButton();
	JButton closeButton = new JButton();
	JPanel footerPanel = new JPanel();
	TitledBorder footerBorder;
	JScrollPane listScroll = new JScrollPane();
	JList list;
	BorderLayout tableLayout = new BorderLayout();
	GridBagLayout formLayout = new GridBagLayout();
	BorderLayout mainLayout = new BorderLayout();
	Vector rowFlags = new Vector(0);
	static Class resourceClass;
	
	/**
	 * constructor - responsible for setting up an appropriate 
	 * environment for the dialog to function correctly.
	 */
	public SelectionDialog2(JFrame owner, DatabaseConnection store, ConnectionManager connection) throws HeadlessException
	{
		super( owner, true );
		this.store = store;
		this.connection = connection;	
		
		try
		{
			loadTable( );
			loadComboItems( );
			createList( );
			layoutComponents( );			
			pack( );
			addListeners( );						
		}
		// any failure during setup is only reported on the console
		catch (Exception e) { e.printStackTrace(); }		
	}
	
	/**
	* Add UI components and set component properties..
	* This method is designed to be called by the constructor only.
	*/	
	private void layoutComponents() throws Exception
	{			
		setTitle( lookupText(decodeText(""), decodeText("")) );
		tablePanelBorder = new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), 
											 lookupText(decodeText(""), decodeText("")) );
		footerBorder = new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), 
											 lookupText(decodeText(""), decodeText("")) );								 
    
		mainPanel.setLayout( mainLayout );
		formPanel.setLayout( formLayout );
		label.setText( lookupText(decodeText(""), decodeText("")) );
		tablePanel.setLayout( tableLayout );
		tablePanel.setBorder( tablePanelBorder );
		primaryButton.setText( lookupText(decodeText(""), decodeText("")) );
		secondaryButton.setText( getButtonText(decodeText(""), decodeText("")) );
		closeButton.setText( getButtonText(decodeText(""), decodeText("")) );
		basePanel.setLayout( new BorderLayout() );
		footerPanel.setLayout( new FlowLayout() );
		footerPanel.setBorder( footerBorder );
    
		getContentPane().add( mainPanel, BorderLayout.CENTER);
		getContentPane().add( buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add( primaryButton, null );		
    
		mainPanel.add( formPanel, BorderLayout.NORTH);		
		formPanel.add( label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 12, 11, 0), 32, 20) );				
		formPanel.add( comboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 11, 43), 80, -2) );
				
		mainPanel.add( tablePanel, BorderLayout.CENTER);
		tablePanel.add( tableScroll, BorderLayout.CENTER);
		tableScroll.getViewport().add( table, null );
		
		buttonPanel.add( secondaryButton, null );
		buttonPanel.add( closeButton, null );
		
	}
	
	/**
	 * Initialize the interactive elements of this dialog by creating listeners
	 */
	private void addListeners()
	{
		addWindowListener( new ResultsWindowListener(this) );
		closeButton.addActionListener( new ListClearListener(this) );
		secondaryButton.addActionListener( new ListLoadListener(this) );
		primaryButton.addActionListener( new ListSaveListener(this) );
		table.getSelectionModel().addListSelectionListener( new ListSelectionHandler(this) );
		table.getTableHeader().addMouseListener( new ColumnHeaderClickListener(this) );
	}
	
	/**
	 * create and populate the table.
	 * The rows are sorted after loading with the use of the appropriate java.util methods.
	 */
	private void loadTable()
	{
		logger.entering(getClass().getName(), decodeText(""));
		Vector rows = loadRows( );
		Collections.sort( rows, new RowComparator(0) );
		table = new JTable(new SelectionTableModel(this,rows,parseTokens()));
		rowFlags.setElementAt("",0);
		table.getTableHeader().setReorderingAllowed(false);
		tableScroll.getViewport().setBackground(Color.white);
		table.setPreferredScrollableViewportSize(new Dimension(270, 120));
		logger.exiting(getClass().getName(), decodeText(""));		
		primaryButton.setEnabled(false);
	}
	
	/**
	 * load all rows into a Vector of Vectors from the underlying database connection
	 * @return A Vector containing a Vector for each row found.
	 */
	private Vector loadRows( )
	{	
		Vector rows = new Vector( );
		try
		{	
			rows = (new StoredRecord( store)).getContext( );
			for( int i=0; i<rows.size(); i++ )
			{
				Vector v = (Vector)rows.get(i);
				v.set( 1, AppUtilities.toHexUpper(v.get(1).toString()) );
			}
		}
		catch( Exception e ) { logInfo( decodeText("") + e.getMessage() ); rows = new Vector(0); }
		return rows;
	}
	
	/**
	 * populate the internal combo box from the underlying data store.
	 */
	private void loadComboItems()
	{
		Vector rows = new Vector(2);
		try
		{			
			Vector c = new Vector(1);
			c.add( decodeText("") );
			Vector d = store.queryRows( decodeText(""), c );
			boolean a = (d.size()==1 && ((Vector)d.get(0)).get(0).equals("")) ? true : false;			
			rows.add( decodeText("") );
			rows.add( decodeText("") );
			
			rows = store.queryRows( decodeText("")+ (a ? decodeText("") : "") + decodeText(""), rows );	
			comboBox.removeAllItems();
			Collections.sort( rows, new RowComparator(0) );
			for( int i=0; i<rows.size(); i++ ) comboBox.addItem( ((Vector)rows.get(i)).get(0) );			
		}	
		catch( Exception e ) { logInfo( decodeText("") + e.getMessage() ); }
	}
	
	/**
	 * initialize the JList
	 */
	private void createList()
	{
		Vector v = new Vector(3);
		v.add( decodeText("") );
		v.add( decodeText("") );
		v.add( decodeText("") );
		list = new JList(v);
	}
	
	/**
	* read Table headings from the locale-specific dialog resources.
	* @return a Vector with one element per heading
	*/
	private Vector parseTokens()
	{
		logger.entering(getClass().getName(), decodeText(""));
		Vector v = new Vector(0);
		StringTokenizer st = new StringTokenizer( lookupText( decodeText(""),
			decodeText("")),"" );
		while( st.hasMoreTokens() ) { rowFlags.add(""); v.add( st.nextToken() ); }
		while( v.size()<2 ) { rowFlags.add(""); v.add(""); }
		logger.exiting( getClass().getName(), decodeText("") );
		return v;
	}
	
	/**
	 * hide the dialog - used by helper classes to provide {Event|Action}Listener like behaviour
	 * @see #hideDialog(SelectionDialog2)
	 */
	private void hideWindow()
	{
		setVisible(false);
	}
	
	/**
	 * keep the dialog centered on the screen
	 * @see #keepCenteredFrom(SelectionDialog2)
	 */
	private void keepCentered()
	{
		AppUtilities util = new AppUtilities();
		util.keepDialogCentered( this );		
	}

	/**
	 * Sort this component by the column indicated by the supplied parameter.
	 * Depending on the column's sort flag the row order is reversed after sorting;
	 * the previously selected rows are selected again afterwards.
	 * @param col the index of the column to sort
	 */
	private void sortByColumn( int col )
	{
		setBusy(true);
		RowComparator rc = new RowComparator(col);
		int[] rows = table.getSelectedRows();
		DefaultTableModel dtm = (DefaultTableModel)table.getModel();
		Vector selected = new Vector(rows.length);
		for( int i=0; i<rows.length; i++ ) selected.add( table.getValueAt(rows[i],1) );	
		Collections.sort( dtm.getDataVector(), rc );
		if( rowFlags.get(col).equals("") )
		{
			for( int i=dtm.getRowCount()-1,j=0; j<dtm.getRowCount(); ++j ) dtm.moveRow( i, i, j );
			rowFlags.setElementAt( "", col );
		}
		else rowFlags.setElementAt( "" , col );
		table.repaint();
		ListSelectionModel lsm = table.getSelectionModel();
		lsm.clearSelection();
		for( int i=0; i<dtm.getRowCount(); ++i ) { if( selected.contains(dtm.getValueAt(i,1)) ) lsm.addSelectionInterval(i,i); }
		setBusy(false);
	}
	
	
	/**
	 * setCursor helper method - switch the dialog's cursor
	 * @param busy set cursor icon to a waiting-hourglass or default cursor icon
	 */
	private void setBusy( boolean busy )
	{
		if( busy ) setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
		else setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
	}
	
	/**
	 * Opens the document file named in the resources in a browser window.
	 * @see Browser
	 */
	private void openDocument()
	{
		try
		{
			Browser.init();
			File f = new File( lookupText( decodeText(""), decodeText("") ) );
			String url = f.toURL().toString();
			if( !f.exists() ) throw( new Exception( decodeText("") + f.getAbsoluteFile() + "" ) );
			Browser.displayURL(url);
		}
		catch( Exception e ) 
		{ 
			logInfo( decodeText("") + e.getMessage() ); 
			JOptionPane.showMessageDialog( this, e.getMessage() ,textBundle.getString(decodeText("")),JOptionPane.ERROR_MESSAGE); 
		}
	}
	
	/**
	 * Show an error message dialog with the supplied title and message with an OK button only.
	 * @param title text to display in dialog title
	 * @param msg text to display in dialog
	 */
	public void showMessage( String title, String msg ) 
	{
		JOptionPane.showMessageDialog( this, msg, title, JOptionPane.ERROR_MESSAGE );
	}
	
	/**
	 * control primary button state based on row selection..
	 * The button is only enabled when there is one or more rows selected.
	 */
	private void updateButtonState()
	{
		int[] rows = table.getSelectedRows();
		primaryButton.setEnabled( rows.length>0 );
	}
	
	/**
	 * writes message to logging facilities, clarifying this method as the source
	 * @param msg message to log
	 */
	private void logInfo( String msg )
	{
		logger.info( decodeText("") + msg );
	}
	
	/**
	 * writes message to logging facilities at the finest level
	 * @param msg message to log
	 */
	private void logFine( String msg )
	{
		logger.finest(msg);
	}
	
	/**
	 * Create and start a worker thread for the currently selected rows.
	 * The table's second column holds hexadecimal values, which are passed on in decimal form.
	 */
	private void runSelected( )
	{
		int[] rows = table.getSelectedRows( );
		Vector jobs = new Vector(rows.length);
		Object k = comboBox.getSelectedItem();
		if( k==null ) return;
		for( int i=0; i<rows.length; ++i )
		{
			Vector job = new Vector(2);
			job.add(k);
			job.add( "" + Long.parseLong(table.getValueAt(rows[i],1).toString(),16) );
			jobs.add(job);
		}
		setRunning(true);
		new Thread(new ServerQueryTask(this,jobs)).start();		
	}
	
	/**
	 * Method responsible for analysing results returned by the worker thread.
	 * @param results the Vector returned by the executing thread.
	 */
	private void checkResults( Vector results )
	{
		boolean showError = false;
		for( int i=0; i<results.size(); ++i ) if( ((Vector)results.get(i)).get(2).equals("") )
		{
			showError = true;
			break;
		}
		setRunning( false );
		if( showError ) showMessage( getTitle(), lookupText(decodeText(""),decodeText("")) );
	}
	
	private void setRunning( boolean running )
	{
		secondaryButton.setEnabled(!running);
		primaryButton.setEnabled(!running);
		comboBox.setEnabled(!running);
		table.setEnabled(!running);
		table.getTableHeader().setEnabled(!running);
		if( running )
		{
			formPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			tablePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setBusy( running );
			closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			formPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			tablePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setBusy( running );
			closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * resolve text fields from string tables based on current locale.
	 * @param bundleId key to look up in the label string table
	 * @param defaultText default text to return if an exception or warning occurs.
	 */
	private String lookupText( String bundleId, String defaultText )
	{
		logger.entering( getClass().getName(), decodeText(""), new Object[] { bundleId,defaultText } );
		String result = defaultText;
		try
		{
			result = labelBundle.getString(bundleId);
		}
		catch( Exception e )
		{
			this.logInfo( decodeText("") + e.getMessage() );
			logger.exiting(getClass().getName(), decodeText(""), defaultText );
			return defaultText;
		}
		logger.exiting( getClass().getName(), decodeText(""), result );
		return result;
	}

	/**
	 * resolve text from the dialog string table, falling back to the supplied default.
	 */
	private String getButtonText( String bundleId, String defaultText )
	{
		String result = defaultText;
		try
		{
			result = textBundle.getString( bundleId );
		}
		catch( Exception e )
		{
			this.logInfo( decodeText("") + e.getMessage() );
			return defaultText;
		}
		return result;
	}
	
	public static void main( String[] argv ) throws HeadlessException
	{
		JFrame f = new JFrame( );
		DatabaseConnection d = null;
		try
		{
			d = new DatabaseConnection( );		
			f.setIconImage(Toolkit.getDefaultToolkit().createImage( ( resourceClass == null ? (resourceClass = loadClass( decodeText("") )) : resourceClass ).getResource( decodeText("") ) ));
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch( UnsupportedLookAndFeelException e ) { System.err.println( decodeText("") + UIManager.getSystemLookAndFeelClassName() ); }
		catch( Exception e ) { System.err.println( decodeText("") + e.getMessage() ); }
		
		SelectionDialog2 sd = new SelectionDialog2( f, d, null );
		sd.setVisible( true );
	}
	
	static void hideDialog( SelectionDialog2 dialog ) { dialog.hideWindow(); }

	static void keepCenteredFrom( SelectionDialog2 dialog ) { dialog.keepCentered(); }
		
	static void openDocumentFrom( SelectionDialog2 dialog ) { dialog.openDocument(); }
	
	static void runSelectedFrom( SelectionDialog2 dialog ) { dialog.runSelected(); }
	
	static void updateButtonsFrom( SelectionDialog2 dialog ) { dialog.updateButtonState(); }
	
	static void sortFrom( SelectionDialog2 dialog, int col ) { dialog.sortByColumn(col); }	
	
	static Class loadClass(String className)
	{try{return Class.forName(className);}catch(ClassNotFoundException fnfe){throw new NoClassDefFoundError(fnfe.getMessage());}}

	static ConnectionManager getConnection(SelectionDialog2 dialog) { return dialog.connection; }
	
	static void checkResultsFrom( SelectionDialog2 dialog, Vector results ) { dialog.checkResults(results); }

	// XOR each character with a repeating five-value key; the first character is always processed
	private static String decodeText( String source )
	{
		char[] text = source.toCharArray();
		if (text.length == 0) return "";
		int l = text.length;
		int i = 0;
		do { text[i] ^= (i%5==0x0 ? 37 : i%5==0x1 ? 32 : i%5==0x2 ? 17 : i%5==0x3 ? 110 : 32); } while( ++i<l );
		return new String(text);
	}
}
