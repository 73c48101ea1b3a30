/*
 * Shows a progress window while a server list is fetched and each server is queried, building one
 * result row per server plus a list of error messages. load() drives the work: a SyncTask supplies
 * the servers, a ServerQueryClient queries each one, and advance() moves the bar and status text
 * after each success. complete() and showError() end the display and hide the window, while
 * start() and closeDialog() set the loader's running flag in opposite directions. Callers read the
 * results afterwards through getRows(), getErrors() and isLoaded().
 */
package calypso.Network.Dialogs;

import calypso.BaseDialog;
import calypso.AppState;
import calypso.DatabaseConnection;
import calypso.Session;
import calypso.Utilities.AppUtilities;
import calypso.Network.ConnectionManager;
import calypso.Network.MessageQueue;
import calypso.Network.ServerQueryClient;
import calypso.Network.SyncTask;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog2 extends BaseDialog
{
        private ConnectionManager loader=null;		
        /**
         * One Vector per server in list order: index 0 the server id text, index 1 the second
         * server field, index 2 the fetched string or, on failure, the id in upper-case hex.
         */
        public Vector rows=new Vector();
	public Vector errors=new Vector();
	/**
	 * Set true as soon as any one server query succeeds, so it stays true even if later servers
	 * fail.
	 */
	public boolean loaded=false;
	Vector spare=new Vector(0);	
	
	int counter=0;
	
	boolean finished=false;
	boolean started=false;
	
	String title="";
	
	//Layout
	JPanel contentPanel = new JPanel();
	JLabel titleLabel = new JLabel();
	JProgressBar progressBar = new JProgressBar();
	JButton okButton = new JButton();
	JLabel statusLabel = new JLabel();
	GridLayout gridLayout = new GridLayout();
	
	Session dialogOptions=null;
		
        MessageQueue session;

        GridBagLayout gridBag= new GridBagLayout();
        BorderLayout borderLayout = new BorderLayout();
        /**
         * The session queue is cleared before the UI is built. Exceptions from building the UI are
         * only printed, so construction still returns.
         */
        public ProgressDialog2(ConnectionManager loader, JFrame f, Session dialogOptions, boolean debug,String title, MessageQueue session) {
	super(f,dialogOptions,new Dimension(550,125),debug);
	this.loader=loader;
	this.dialogOptions=dialogOptions;
        this.session=session;
	session.clear();
        
	try
	{
	
	this.title=title;
	
	buildUi();
	
	pack();
		
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	}

        //Component initialization
	void buildUi() throws Exception{

	            this.setTitle(title);

	// Grid rows 0 to 3 hold the title, status label, progress bar and OK button; the large left
	// and right insets position them in the middle of the 550-wide panel.
	contentPanel.setLayout(gridBag);

            titleLabel.setText(title);
                    this.addWindowListener(new CloseListener(this));

            okButton.setText(Messages.get(1));
                    okButton.addActionListener(new OkListener(this));

            statusLabel.setText("");

	    contentPanel.setMaximumSize(new Dimension(600,150));
	  

            contentPanel.setMinimumSize(new Dimension(500,100));

            contentPanel.setPreferredSize(new Dimension(550,125));

	this.getContentPane().setLayout( borderLayout );
	// The frame's close button does not hide the window by itself; closing is left to the
	// CloseListener registered in buildUi.
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		
	this.getContentPane().add(contentPanel,BorderLayout.CENTER);

	contentPanel.add(progressBar, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(7, 150, 0, 158), 92, 0));

	contentPanel.add(okButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(7, 302, 15, 159), 15, 0));
	
	contentPanel.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 148, 0, 160), 241, 17));
    
	contentPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(8, 149, 0, 159), 242, 17));
                        
	}//end build ui
	
	public void advance(String status)
	{
		// The bar is built with the no-argument constructor and its range is not changed here, so
		// it runs from 0 to 100 and each call adds one.
		progressBar.setValue(progressBar.getValue()+1);
		statusLabel.setText(status);
	}

	public void complete()
	{
		// Filling the bar to its maximum and showing the finished text before hiding keeps the
		// last state consistent if the window is shown again.
		progressBar.setValue(progressBar.getMaximum());
		progressBar.setValue(progressBar.getMaximum());
		statusLabel.setText(Messages.get(71));		
		okButton.setEnabled(true);
		
		this.setVisible(false);
	}
	
	public void showError()
	{
		JOptionPane.showMessageDialog(this,Messages.get(9),Messages.get(8),JOptionPane.ERROR_MESSAGE);			
		statusLabel.setText(Messages.get(9));
		okButton.setEnabled(true);
		
		this.setVisible(false);	
		
	}
	
	/**
	 * Always hides; only after start() or load() has set started does it also disable OK and set
	 * the loader's running flag to true.
	 */
	void closeDialog()
	{
		this.setVisible(false);
            if(started)
                {
                    okButton.setEnabled(false);

                    loader.setRunning(true);
                    statusLabel.setText(Messages.get(72));
            }
	}
	
        /**
         * Sets the loader's running flag to false and resets the bar to zero; closeDialog later
         * sets the flag back to true.
         */
        public void start()
	{	
		started=true;
		Vector r=new Vector();
			
		loader.setRunning(false);
		progressBar.setValue(0);

		statusLabel.setText(Messages.get(73));
	}
        
	public void load()
	{
        boolean debug=DialogBase.debug;

        started=true;

	try{

	ServerQueryClient queryClient= new ServerQueryClient();
        boolean quit=false;

	DatabaseConnection conn=new DatabaseConnection();
  
        //fetch all servers
	SyncTask task =new SyncTask(loader,conn, session);
	// Each element returned is itself a Vector read below at indexes 0 and 1.
	Vector servers=task.fetchServers(new Vector());

        if(servers.size()>0)
            {
                int i=0;

                // Outside debug mode the loop begins with a bounds check; in debug mode it loads
                // the first row straight away, which the size check above allows.
                if(debug)
		{
                	quit=false;
		}
		else
		{
              		quit=true;
		}

                //alternates between the bounds check and loading one server row
        		while(true)
        		{
                        if(quit)
                        {
                                if(i>=servers.size())
                                {
                                        complete();
                                        // In debug mode the loop breaks instead of returning, so
                                        // the message at index 95 below is also added to errors.
                                        if(debug)
                                        {
                                                break;
                                        }
                                        return;
                                }
                                quit=false;
                        }
                        else
                        {
                                Vector row=new Vector(0);
                                Vector server=new Vector(0);    

                                server=(Vector)servers.get(i);
                                row.add(0,server.get(0).toString());
                                row.add(1,server.get(1).toString());
                                
                                try{
                                    // Server id text is parsed as a long; a parse failure or query
                                    // failure both go to the catch below.
                                    String serviceTag=queryClient.fetchRemoteString(Long.parseLong(server.get(0).toString()),server.get(1).toString());
                    		    row.add(2,serviceTag);
                                                          	
                		    advance(decode("")+i+decode("")+servers.size());
		    		    loaded=true;	
                                        
                                }catch (Exception e)
                                {
                                     long serverId=new Long((String)server.get(0)).longValue();

                                    if(AppState.isVerboseEnabled()){
                                        System.out.println(decode("")+serverId);
                                    }
                                    
                                     // On failure the row still gets a third column, the id in
                                     // upper-case hex, so every row has three entries.
                                     row.add(2,AppUtilities.toHexUpper(""+serverId));

                                    if(AppState.isVerboseEnabled()){
                                    System.out.println(decode("")+AppUtilities.toHexUpper(""+serverId));
                                    }

                                        // Each failed server adds one error message ending in its
                                        // id; no advance() call is made for it.
                                        errors.add(Messages.get(96)+server.get(0).toString());	                                        

                                }

                	rows.add(row);

                                i++;
        		    // Setting quit makes the next pass check the bounds before another row is
        		    // read.
        		    quit=true;
                        }
        		}
            }//end if
        // Reached when the server list is empty or after the debug-mode break.
        errors.add(Messages.get(95));
	}//end try
	catch (Exception ex)
	{
		// Any exception outside the per-server catch, including from fetching the list, ends
		// loading with this one message.
		errors.add(Messages.get(95));
        }
        }

        public Vector getRows(){return rows;}
	public Vector getErrors(){return errors;}
	public boolean isLoaded(){return loaded;}

/**
 * XORs each character with one of five fixed keys chosen by its position modulo 5; an empty input
 * returns at once.
 */
private static String decode(String s)
		{
			char[] bytes = s.toCharArray();
			if (bytes.length == 0) return "";
			int bytesLen = bytes.length;
			for (int i = 0; i < bytesLen; i++) {
			    switch (i % 5) {
			      case 0: bytes[i] = (char) (bytes[i] ^ 0x68); break;
                              case 1: bytes[i] = (char) (bytes[i] ^ 0x36); break;
                              case 2: bytes[i] = (char) (bytes[i] ^ 0x77); break;
                              case 3: bytes[i] = (char) (bytes[i] ^ 0x07); break;
                              default: bytes[i] = (char) (bytes[i] ^ 0x16);
                            }
        		}
	    		return String.valueOf(bytes);
	}
}
