/*
 * Shows a searchable single-selection list of stored items and returns the numeric id of the item
 * the user confirms. The constructor builds the layout, creates a SyncTask on the session and
 * loads each fetched row into the list. It keeps parallel labels and ids Vectors whose indices
 * match the list model. selectMatch moves the selection to the label that
 * VectorSearch.indexOfPrefix finds for the search text, and confirmSelection turns the selected
 * row's id into the int that getResult returns.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ListSearchDialog extends BaseDialog {
    
    SyncTask store;
    
    JPanel contentPanel = new JPanel();
    
    /**
     * Confirmed id. initComponents resets it to 0, and it stays 0 unless confirmSelection runs
     * while a row is selected.
     */
    int result;

    /**
     * These run parallel to the list model: index i of labels, ids and the model all come from the
     * same fetched row.
     */
    Vector ids;
    Vector labels;

    /**
     * Layout comes first because loadItems fills itemList's model. Any failure, including a failed
     * cast of session to KeyStore2, becomes an InitException carrying the original message.
     */
    public ListSearchDialog(JFrame parent, Session session, boolean modal) throws InitException {
        super(parent, session, new Dimension(313, 302), modal);
        try {
            initComponents();
            store = new SyncTask((KeyStore2) session);
            loadItems();
            pack();
            centerOnParent();
            addListeners();
        } catch (Exception ex) {
            throw new InitException(ex.getMessage());
        }
    }

    void initComponents() throws Exception {
        setResizable(true);
        getContentPane().setLayout(borderLayout);
        setTitle(Messages.getMessage(133));
        promptLabel.setIconTextGap(4);
        okButton.setText(Messages.getMessage(40));
        okButton.addActionListener(
            new PbOkListener(this));
        // OK starts disabled because no row is selected yet.
        okButton.setEnabled(false);
        cancelButton.setText(Messages.getMessage(41));
        cancelButton.addActionListener(
            new PbCancelListener(this));
        buttonPanel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.RIGHT);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        promptLabel.setText(Messages.getMessage(132));
        searchField.addKeyListener(
            new EnterKeyAdapter3(this));
        listScroll.getViewport().add(itemList, null);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList.addMouseListener(
            new PbDoubleClickListener(this));
        itemList.addKeyListener(
            new PbEnterKeyListener(this));
        contentPanel.setLayout(gridBagLayout);
        contentPanel.setMaximumSize(new Dimension(400, 400));
        contentPanel.setMinimumSize(new Dimension(200, 200));
        contentPanel.setPreferredSize(new Dimension(350, 301));
        contentPanel.add(promptLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 10, 0, 14), 10, 3));
        contentPanel.add(searchField,
            new GridBagConstraints(
                0, 1, 2, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 14), 364, 0));
        contentPanel.add(listScroll,
            new GridBagConstraints(
                0, 2, 2, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 10, 0, 14), 125, 77));
        contentPanel.add(buttonPanel,
            new GridBagConstraints(
                0, 3, 2, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 26), 213, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        result=0;
    }

    private void addListeners() {
        itemList.getSelectionModel().addListSelectionListener(
            new ListSelectionEnableListener(this));
    }

    /**
     * Each fetched row is a Vector with the label at element 0 and the id string at element 1. If
     * a row holds other types, the String casts throw, and the exception is rethrown as
     * InitException.
     */
    private void loadItems() throws InitException {
        try {
            Vector row = new Vector(0);
            labels=new Vector(0);
            ids=new Vector(0);
            DefaultListModel listmodel = (DefaultListModel)itemList.getModel();
            Vector items=store.fetchItems();
            int i;
            // with the mode flag set, the first entry is read before the bounds check
            for(i=0; (i==0 && DebugFlags.mode!=0) || i<items.size(); i++)
            {
                row=(Vector)items.get(i);
                labels.add((String)row.get(0));
                ids.add((String)row.get(1));
                listmodel.addElement(row.get(0));
            }
        } catch (Exception ex) {
            throw new InitException(ex.getMessage());
        }
    }

    public int getResult() {
        return result;
    }

    /**
     * An index of -1 means no label matched, and the selection is cleared. On a match the row is
     * selected and scrolled into view; with the mode flag clear the method ends there, and
     * otherwise the selection is cleared straight afterwards.
     */
    private void selectMatch() {
        int i=VectorSearch.indexOfPrefix(searchField.getText(),labels);
        if(i!=-1)
        {
            itemList.setSelectedIndex(i);
            itemList.ensureIndexIsVisible(i);
            if(DebugFlags.mode == 0)
                return;
        }
        itemList.clearSelection();
    }

    void onConfirm(ActionEvent event) {}
    void onCancel(ActionEvent event) {}

    /**
     * With no selection it does nothing and the dialog stays open. Otherwise the id at the same
     * index is parsed, so "42" gives a result of 42; a non-numeric id throws NumberFormatException
     * before the dialog is hidden.
     */
    private void confirmSelection() {
        if(itemList.getSelectedIndex()>=0)
        {
            result=(Integer.parseInt(ids.get(itemList.getSelectedIndex()).toString()));
            setVisible(false);
        }
    }

    private void centerOnParent() {
        new calypso.Utilities.AppUtilities().keepDialogCentered(this);
    }

    /**
     * Package-visible static bridges to the private confirmSelection and selectMatch of a given
     * dialog.
     */
    static void confirmSelectionFor(ListSearchDialog dialog) {
        dialog.confirmSelection();
    }

    static void selectMatchFor(ListSearchDialog dialog) {
        dialog.selectMatch();
    }

    /**
     * Uses the same XOR scheme as AccountDialog3 with its own keys: each character is XORed with a
     * key chosen by offset modulo 5, and residues 3 and 4 share one key.
     */
    private static String decryptString(String paramString) {
        char[] data;
        int cnt;
        int offset;
        data = paramString.toCharArray();
        cnt = data.length;
        if (cnt == 0) return "";
        // a string of at most one character is processed once before the bounds check
        boolean bool;
        if(cnt <= 1)
            bool = false;
        else
            bool = true;
        offset=0;
        while(true) 
        {
            if(bool && offset >= cnt)
                break;
            
            int offset2=offset;
            int keybyte;
            char c = data[offset2];
            switch(offset % 5)
            {
            case 0:
                keybyte = '}';
                break;
            case 1:
                keybyte = 'k';
                break;
            case 2:
                keybyte = '|';
                break;
            case 3:
                keybyte = '!';
                break;
            default:
                keybyte = '!';
            }
            data[offset2]=(char)(c ^ keybyte);
            offset++;
            bool = true;
        }
        return new String(data);
    }

    JLabel promptLabel = new JLabel();
    JTextField searchField = new JTextField();
    JScrollPane listScroll = new JScrollPane();
    JList itemList = new JList(new DefaultListModel());
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    FlowLayout flowLayout = new FlowLayout();
}
