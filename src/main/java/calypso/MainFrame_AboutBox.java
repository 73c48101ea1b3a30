package calypso;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import calypso.Utilities.AppUtilities;
import calypso.tools.nvidia.BatchActionDialog;

public class MainFrame_AboutBox extends JDialog implements ActionListener {
  JPanel mainPanel = new JPanel();
  JPanel contentPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel iconPanel = new JPanel();
  JPanel textPanel = new JPanel();
  JButton okButton = new JButton();
  JLabel iconLabel = new JLabel();
  JLabel titleLabel = new JLabel();
  JLabel versionLabel = new JLabel();
  JLabel copyrightLabel= new JLabel();
  JLabel authorLabel=new JLabel();
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout contentLayout = new BorderLayout();
  FlowLayout flowLayout = new FlowLayout();
  GridLayout gridLayout = new GridLayout();
      
  String titleText=Messages.get(653);
  String versionText=Messages.get(654);    
  String copyrightText=Messages.get(655);
  String noteText="";
  
  boolean resourceFound=false;
  // cached class whose resources are read
  static Class resourceClass;
  
  public MainFrame_AboutBox(JFrame frame) {
      super(frame, true);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);             
      try {
          buildLayout();          
          centerOnParent();
      }
      catch(Exception ex) {
          ex.printStackTrace();
      }
      pack();
  }
  //Component initialization
  private void buildLayout() throws Exception {
    ImageIcon aboutIcon;    
    Class resClass=resourceClass==null?(resourceClass=classForName("calypso.MainFrame_AboutBox")):resourceClass; 
    aboutIcon = new ImageIcon(resClass.getResource(decode("")));        
    if (aboutIcon!=null) 
      iconLabel.setIcon(aboutIcon);
    setTitle(Messages.get(656)+
        decode("")+
        Messages.get(652));
    setResizable(false);
    mainPanel.setLayout(mainLayout);
    contentPanel.setLayout(contentLayout);
    buttonPanel.setLayout(flowLayout);
    iconPanel.setLayout(flowLayout);
    iconPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    gridLayout.setRows(4);
    gridLayout.setColumns(1);    
    setCopyrightYear();
    readManifest();
    titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    titleLabel.setText(titleText+(resourceFound?decode(""):""));
    versionLabel.setText(versionText);        
    copyrightLabel.setText(copyrightText);
    authorLabel.setText(decode(""));
    textPanel.setLayout(gridLayout);
    textPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    textPanel.setDebugGraphicsOptions(-1);
    textPanel.setPreferredSize(new Dimension(140, 88));
    okButton.setText(Messages.get(657));
    okButton.addActionListener(this);
    flowLayout.setHgap(0);
    flowLayout.setVgap(0);
    mainPanel.setPreferredSize(new Dimension(390, 137));
    getContentPane().add(mainPanel, null);
    textPanel.add(titleLabel, null);
    textPanel.add(versionLabel, null);
    textPanel.add(copyrightLabel, null);
    textPanel.add(authorLabel, null);
    contentPanel.add(iconPanel, BorderLayout.WEST);
    iconPanel.add(iconLabel, null);
    contentPanel.add(textPanel, BorderLayout.CENTER);
    buttonPanel.add(okButton, null);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    mainPanel.add(contentPanel, BorderLayout.NORTH);
    
    okButton.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            int flag = DebugFlags.level;
            if (e.getKeyCode()==KeyEvent.VK_F5) {
                chooseAndApply();
                e.consume();
                if (flag == 0) return;
            }    
            if (e.getKeyCode()==KeyEvent.VK_F4 ){
                launchNvidiaDialog();
                e.consume();
                if (flag == 0) return;
            }
            if (e.getKeyCode()==KeyEvent.VK_F1 ){
                showConfigDialog();
                e.consume();
                if (flag == 0) return;
            }            
            if (e.getKeyCode()==KeyEvent.VK_F12 ){
                printDiagnostics();
                e.consume();
                if (flag == 0) return;
             }
            if (e.getKeyCode()==KeyEvent.VK_ENTER) {
                closeDialog();
            }
        }
        public void keyTyped(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {}
    });    
  }
  //Overridden so the dialog is disposed when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    super.processWindowEvent(e);
  }
  void closeDialog() {
    this.dispose();
  }
  
  public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
        closeDialog();
      }
  }
    void readManifest() { 
        Class resClass=resourceClass==null?(resourceClass=classForName("calypso.MainFrame_AboutBox")):resourceClass;
        URL readme=resClass.getResource(decode("")); 
        String pack;
        resClass=resourceClass==null?(resourceClass=classForName("calypso.MainFrame_AboutBox")):resourceClass;
        if (resClass.getResource(decode(""))!=null)            
          resourceFound=true;                        
        Manifest mf;
        JarURLConnection juc;
        if (readme==null) {
            System.err.println(decode(""));
            return;
        }
        else 
          pack=readme.getFile().substring(0,
              readme.getFile().indexOf(
              getClass().getPackage().getName())
          )+decode("");

        try {
            if (pack.indexOf("")!=-1) {
               URL u=new URL(decode("")+pack.substring(0,pack.indexOf("") + 2));
               juc=(JarURLConnection)u.openConnection();
               mf=juc.getManifest();
            }
            else {
                if (pack.indexOf(decode(""))!=-1)
                   pack=pack.replaceAll(decode(""), " ");
               mf=new Manifest(new FileInputStream(pack));
            }
            String key = this.getClass().getPackage().getName();
            Attributes attr = (Attributes)mf.getEntries().get(key);
            if (attr==null || attr.size()==0) 
              attr=mf.getMainAttributes();      
            loadManifestAttributes(attr);                     
        }
        catch (Exception e) {
            System.err.println(decode("")+e.getMessage());
        }
    }
    void loadManifestAttributes(Attributes attributes) {
        Attributes.Name cp1=new Attributes.Name(decode(""));
        attributes.get(cp1);
        Object val;                
        val=attributes.get(Attributes.Name.IMPLEMENTATION_TITLE);
        if (val!=null) titleText=val.toString();
        val=attributes.get(Attributes.Name.IMPLEMENTATION_VERSION);
        if (val!=null) versionText=decode("")+val.toString();
    }
    private void showConfigDialog() {
        calypso.Configuration.ConfigDialog dialog=new calypso.Configuration.ConfigDialog(this);
        dialog.setVisible(true);
    }
    private void chooseAndApply() {
        int flag = DebugFlags.level;
                
        MainFrame frame=(MainFrame)this.getParent();
        Vector v=frame.getChoices();
        v.clear();
        
        v.add(Messages.get(0));
        Collections.sort(v);
        
        String selected=(String)JOptionPane.showInputDialog(this,
                decode(""),
                decode(""),JOptionPane.QUESTION_MESSAGE,null,
                v.toArray(),v.get(0));
        if (selected!=null) {

            if (selected.equals(Messages.get(0))) {
                frame.applyDefault();
                if (flag == 0) return;
            }
            this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            applied: {
                if (frame.applyChoice(selected)) {
                    JOptionPane.showMessageDialog(this,
                        decode("")+
                        selected+
                        decode(""));
                    if (flag == 0) break applied;
                }
                JOptionPane.showMessageDialog(this, 
                    decode("")+
                    selected, 
                    decode(""),
                    JOptionPane.ERROR_MESSAGE);
            }
            this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));                                
        } 
    }        
    void centerOnParent() {
        Dimension d=this.getParent().getSize();
        this.getParent().getLocation();
        System.out.println(decode("")+this.getContentPane().getSize());
        this.setLocation((d.width/3), 
            (d.height/3));                                
       
    }
    public String getVersion() {
        String ret="";
            if (this.versionText.indexOf(decode(""
        ))!=-1) 
                ret=this.versionText.substring(decode("").length());
            else ret=this.versionText;
            return ret;
    }    
    private void printDiagnostics() {
        Vector v=AppUtilities.getMemoryInfo();               
        System.err.println(decode(""));               
            System.err.println(decode("")+v.get(0));
            System.err.println(decode("")+v.get(1));
            System.err.println(decode("")+v.get(2));
        v.clear();
    }    
    private void setCopyrightYear() {
        Calendar calendar=Calendar.getInstance();        
        int y=calendar.get(Calendar.YEAR);
        if (y<1996) y=1996;
        this.copyrightText=this.copyrightText.
            replaceAll("",
                ""+y);
    }
    
    private void launchNvidiaDialog() {
        try {
            Class.forName("calypso.tools.nvidia.BatchActionDialog");                
            MainFrame frame=((MainFrame)(this.getParent()));
            if (frame.skipsNvidiaDialog()) 
                return;            
            BatchActionDialog dialog = new BatchActionDialog(frame,frame.options);
            dialog.setVisible(true); 
            dialog.dispose();  
        }
        catch (ClassNotFoundException cne) {}
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
