/*
 * Lists stored categories and their entries and deletes them through a connection manager. A combo
 * box shows category names and a list shows the entries of the chosen category, while the side
 * panel shows a date and an age in minutes for the selected entry. The vectors categoryKeys and
 * entryKeys hold the ids for the combo rows and list rows by the same index, so loading and the
 * single-item deletes change model and vector together. The constructor builds the UI, then
 * afterBuild fills the combo and loads the first category's entries; later, selection handlers
 * reload entries or details. The static run methods let the button adapters call the private
 * delete actions, each of which shows a wait cursor and restores it in a finally block.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import calypso.Network.ConnectionManager;

/**
 *  Diálogo completo para administrar categorías y entradas registradas.
 *  Permite ver y eliminar los registros existentes.
 */
public class EntryManagerDialog extends BaseDialog {

    // vectores internos
    Vector categoryKeys=new Vector();   // ids de categorías
    /**
     * Ids of the entries shown in entryList, index for index with the list model.
     */
    Vector entryKeys=new Vector(0);     // ids de entradas
    /**
     * Id of the selected entry; an empty value makes removeEntry refuse with an error message.
     */
    String selectedEntry="";
    String placeholder="";

    JPanel mainPanel=new JPanel();

    /**
     * Id of the current category, set by afterBuild, onCategorySelected, removeEntry and
     * deleteCategory, and read by showEntryDetails.
     */
    String selectedCategory;

    /**
     * The delete actions build their Account objects from this session, while loading and details
     * use the inherited model.
     */
    Session session=null;
    /**
     * Account for the category whose entries were loaded last; it is replaced on each loadEntries
     * call.
     */
    Account categoryStore;

    // componentes UI
    JLabel categoryLabel=new JLabel();
    JComboBox categoryCombo=new JComboBox(new DefaultComboBoxModel());
    JButton deleteCategoryButton=new JButton();
    JButton closeButton=new JButton();
    JLabel entryLabel=new JLabel();
    JScrollPane listScroll=new JScrollPane();
    JList entryList=new JList(new DefaultListModel());
    BorderLayout borderLayout=new BorderLayout();
    GridBagLayout gridLayout=new GridBagLayout();
    JLabel nameLabel=new JLabel();
    JLabel nameValue=new JLabel();
    JLabel detailLabel=new JLabel();
    JLabel detailValue=new JLabel();
    JPanel detailPanel=new JPanel();
    JButton removeEntryButton=new JButton();
    JButton clearAllButton=new JButton();

    ConnectionManager connectionManager=null;
    MainFrame contextParent=null;

    /**
     *  Constructor principal.
     */
    public EntryManagerDialog(MainFrame parent, Session session, ConnectionManager connectionManager, boolean modal) throws InitException {
        super(parent,session, new Dimension(342, 364), modal);
        this.connectionManager=connectionManager;

        this.contextParent=parent;
        this.session=session;
        try {
            buildUi();
            afterBuild();
            pack();
        }
        catch (Exception e) {
            // Any failure while building or loading is rethrown as InitException with the original
            // exception's text, so callers must handle construction failure.
            throw new InitException(e.toString());
        }
    }

    // construcción visual principal
    void buildUi() throws Exception
    {
	setResizable(true);

	setTitle(Messages.getText(160));
	getContentPane().setLayout(borderLayout);
	// Category changes arrive through this adapter, which is expected to call onCategorySelected.
	categoryCombo.addActionListener(new EntryManagerDialog_categoryCombo_actionAdapter(this));

	categoryLabel.setText(Messages.getText(161));
	closeButton.setText(Messages.getText(46));
	closeButton.addActionListener(new EntryManagerDialog_closeButton_actionAdapter(this));
	deleteCategoryButton.setMargin(new Insets(2, 2, 2, 2));
	deleteCategoryButton.setText(Messages.getText(169));
	deleteCategoryButton.addActionListener(new EntryManagerDialog_deleteCategoryButton_actionAdapter(this));
	mainPanel.setLayout(gridLayout);
	mainPanel.setMaximumSize(new Dimension(700, 700));
	mainPanel.setMinimumSize(new Dimension(300, 300));
	mainPanel.setPreferredSize(new Dimension(450, 350));
	nameValue.setBounds(new Rectangle(7, 31, 149, 17));
	nameLabel.setText(Messages.getText(163));
	nameLabel.setBounds(new Rectangle(7, 7, 149, 17));
	listScroll.setBorder(BorderFactory.createLoweredBevelBorder());
	removeEntryButton.setPreferredSize(new Dimension(170, 27));
	removeEntryButton.setMinimumSize(new Dimension(170, 27));
	removeEntryButton.setMargin(new Insets(2, 2, 2, 2));
	removeEntryButton.setText(Messages.getText(168));
	removeEntryButton.addActionListener(new EntryManagerDialog_removeEntryButton_actionAdapter(this));
	entryLabel.setText(Messages.getText(162));
	clearAllButton.setMargin(new Insets(2, 2, 2, 2));
	clearAllButton.setText(Messages.getText(167));
	clearAllButton.addActionListener(new EntryManagerDialog_clearAllButton_actionAdapter(this));
	detailLabel.setText(Messages.getText(166));
	detailLabel.setBounds(new Rectangle(7, 105, 149, 17));
	detailValue.setBounds(new Rectangle(7, 129, 149, 17));
	detailPanel.setBorder(BorderFactory.createEtchedBorder());
	// With a null layout the four detail labels show only because of the setBounds calls above; a
	// label without bounds has zero size.
	detailPanel.setLayout(null);
	entryList.addMouseListener(new EntryManagerDialog_entryList_mouseAdapter(this));
	entryList.addKeyListener(new EntryManagerDialog_entryList_keyAdapter(this));
	// Single selection guarantees that getSelectedIndex names one row, which the code uses
	// directly as an index into entryKeys.
	entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	mainPanel.add(categoryLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
							      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 8, 0, 0), 39, 0));
	mainPanel.add(categoryCombo, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
							      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 14, 0, 10), 120, 0));
	mainPanel.add(entryLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
							   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 25), 9, 0));
	// The negative horizontal padding of -100 lets the list column shrink below its natural width
	// so the detail panel gets more room.
	mainPanel.add(listScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
							  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), -100, 70));
	mainPanel.add(detailPanel, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0
							  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 159, 201));
	detailPanel.add(nameLabel, null);
	detailPanel.add(nameValue, null);
	detailPanel.add(detailLabel, null);
	detailPanel.add(detailValue, null);
	mainPanel.add(clearAllButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
							      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 8, 0, 47), 10, -1));
	mainPanel.add(removeEntryButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
								 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 52, 0, 10), 10, -1));
	mainPanel.add(deleteCategoryButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
							      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 52, 0, 10), 12, -1));
	mainPanel.add(closeButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
							      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 52, 10, 10), 48, -1));
	listScroll.getViewport().add(entryList, null);
	getContentPane().add(mainPanel, BorderLayout.CENTER);

	// Window events go to an adapter that receives this dialog.
	addWindowListener(new EntryManagerDialog_this_windowAdapter(this));
    }


    /**
     * Reloads entries only when the event's state change equals ItemEvent.ITEM_STATE_CHANGED.
     */
    public void onItemStateChanged(ItemEvent event) {
        if (event.getStateChange()==ItemEvent.ITEM_STATE_CHANGED) {
            onCategorySelected();
        }
    }

    /**
     *  Carga categorías iniciales.
     */
    private void afterBuild() throws InitException {
        try {
            // Each row from fetchItems is a vector whose element 0 is the category name shown in
            // the combo and element 1 its id.
            Account account=new Account((Session2)model);
            Vector categories;

            String firstKey="";
            categories=new Vector(0);
            categories=account.fetchItems();

            DefaultComboBoxModel data=(DefaultComboBoxModel)categoryCombo.getModel();

            Vector rawData;
            int i=0;

            while (i<categories.size()) {
                rawData=(Vector)categories.get(i);
                data.addElement((String)rawData.get(0));
                categoryKeys.addElement(rawData.get(1).toString());

                if (i==0) {
                    firstKey=(String)rawData.get(1);
                }

                i++;
            }

            // firstKey stays empty when fetchItems returned no rows, and then no entry list is
            // loaded.
            if (firstKey!="") {
                selectedCategory=firstKey;
                loadEntries(firstKey);


            }
        }
        catch (InitException e) {
            // The message is wrapped again here and once more by the constructor.
            throw new InitException(e.getMessage());
        }
    }

    /**
     *  Carga entradas de la categoría seleccionada.
     */
    private void loadEntries(String id) {
        // The selection and details are reset first, so stale values are not shown if fetching the
        // new entries fails.
        selectedEntry="";
        nameValue.setText("");
        detailValue.setText("");


        DefaultListModel data=(DefaultListModel)entryList.getModel();
        data.clear();

        String firstKey="";

        try {
            categoryStore=new Account((Session2)model, id);
            // Each history row holds the label at index 0 and the entry id at index 1.
            Vector entries=categoryStore.fetchHistory();
            Vector rawData;
            int i;
            data.removeAllElements();
            // entryKeys is emptied together with the model so that both are refilled from index 0
            // and stay aligned.
            entryKeys.removeAllElements();

            i=0;

            while(i<entries.size()) {
                rawData=(Vector)entries.get(i);
                data.addElement(rawData.get(0));
                entryKeys.add((String)rawData.get(1));

                if (i==0) {
                    firstKey=(String)rawData.get(1);
                }

                i++;
            }

            // For three rows, row 0 is selected, selectedEntry becomes entryKeys[0], and its
            // details are shown at once.
            if (firstKey!="") {
                entryList.setSelectedIndex(0);
                selectedEntry=(String)entryKeys.get(0);
                clearAllButton.setEnabled(true);
                showEntryDetails(firstKey);
            }
        }
        catch (InitException e) {
            // On failure the error goes to standard error and the list stays empty.
            System.err.println(decodeString("")+e);
        }
    }

    private void showEntryDetails(String id) {
        try {
            // A true result from loadInfo fills the date and age labels; false shows error 10.
            Account entry=new Account((Session2)model, selectedCategory, id);
            if (entry.loadInfo()) {
                nameValue.setText(""+entry.getDateText().toString());
                detailValue.setText(""+entry.getAgeMinutes());
            }
            else {
                JOptionPane.showMessageDialog(this, Messages.getError(10), "", JOptionPane.ERROR_MESSAGE);
            }
        }

        catch (InitException e) {
            // Detail failures are printed only when verbose output is enabled.
            if (AppState.isVerboseEnabled()) {
                System.err.println(decodeString("")+e);
            }
        }
    }

    /**
     *  Elimina una entrada completa.
     */
    private void removeEntry() {
        try {
            setBusy(true);

            int categoryIndex=categoryCombo.getSelectedIndex();

            // A return here still runs the finally block, which restores the normal cursor.
            if (selectedEntry.equals("")||(categoryIndex<0)) {
                JOptionPane.showMessageDialog(this, Messages.getError(10), "", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The category id is taken again from the combo's current index rather than relying on
            // selectedCategory.
            selectedCategory=(String)categoryKeys.get(categoryIndex);
            Account entry=new Account((Session2)session, selectedCategory,selectedEntry);
            entry.loadInfo();
            // A false result from unregister shows error 13 and leaves the list unchanged.
            if (!entry.unregister(this.connectionManager)) {
                JOptionPane.showMessageDialog(this, Messages.getError(13), "", JOptionPane.ERROR_MESSAGE);
                return;
            }

          // The same index is removed from the model and from entryKeys: for entries a, b, c with
          // row 1 selected, both end up holding a and c.
          int i=entryList.getSelectedIndex();
          DefaultListModel data=(DefaultListModel)entryList.getModel();
          data.remove(i);
          entryKeys.remove(i);
          selectedEntry="";
          nameValue.setText("");
          detailValue.setText("");

          // With no entries left, the clear-all button is disabled.
          if (data.size()==0) {
              clearAllButton.setEnabled(false);
          }
        }
        catch (InitException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            setBusy(false);
        }
    }

    /**
     *  Elimina todas las entradas y categorías.
     */
    private void clearAll() {
        try {
            setBusy(true);
            // Builds an Account from the session alone; only a true result from register clears
            // the view, and a false result changes nothing and shows no message.
            Account entry=new Account((Session2)session);
            if (entry.register(this.connectionManager)) {
                contextParent.refreshView(2);

                DefaultListModel data=(DefaultListModel)entryList.getModel();
                data.clear();

                DefaultComboBoxModel comboData=(DefaultComboBoxModel)categoryCombo.getModel();
                comboData.removeAllElements();

                contextParent.refreshView(2);
                nameValue.setText("");
                detailValue.setText("");
                // All three delete buttons are disabled because the combo and list are now empty.
                clearAllButton.setEnabled(false);
                deleteCategoryButton.setEnabled(false);
                removeEntryButton.setEnabled(false);
            }
        }
        catch (InitException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            setBusy(false);
        }
    }

    /**
     *  Elimina una categoría completa.
     */
    private void deleteCategory()
    {
        try
        {
            setBusy(true);

            int categoryIndex = categoryCombo.getSelectedIndex();

            if(categoryIndex > -1)
            {
                selectedCategory = (String)categoryKeys.get(categoryIndex);
                Account category = new Account((Session2)session, selectedCategory);
                // A false result from renew returns silently; the finally block still resets the
                // cursor.
                if (!category.renew(this.connectionManager))
                    return;

                DefaultListModel data=(DefaultListModel)entryList.getModel();
                data.clear();

                DefaultComboBoxModel comboData = (DefaultComboBoxModel)categoryCombo.getModel();
                // The combo row and its id are removed at the same index so that later indexes
                // still match.
                comboData.removeElementAt(categoryIndex);
                categoryKeys.remove(categoryIndex);
                contextParent.refreshView(2);

                nameValue.setText("");
                detailValue.setText("");

                // Once the last category is gone, every delete button is disabled.
                if(comboData.getSize() == 0)
                {
                    clearAllButton.setEnabled(false);
                    deleteCategoryButton.setEnabled(false);
                    removeEntryButton.setEnabled(false);
                }
            }
            else
            {
                // Error 12 is shown when no category is selected.
                JOptionPane.showMessageDialog(this, Messages.getError(12), "", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch (InitException operationFailed)
        {
            JOptionPane.showMessageDialog(this, operationFailed.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            setBusy(false);
        }
    }

    /**
     * The combo reports -1 when it is empty, and then nothing is loaded.
     */
    void onCategorySelected() {
        int i=categoryCombo.getSelectedIndex();

        if (i>-1) {
            selectedCategory=(String)categoryKeys.get(i);
            loadEntries(selectedCategory);
        }
    }

    /**
     * Maps the selected row to its id through entryKeys and shows that entry's details.
     */
    void onEntrySelected() {
        int i=entryList.getSelectedIndex();

        if (i>-1) {
            selectedEntry=(String)entryKeys.get(i);
            showEntryDetails(selectedEntry);
        }
    }

    /**
     * The wait cursor marks the span of a server action; every delete method resets it in its
     * finally block.
     */
    private void setBusy(boolean value) {
        if (value) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Static bridges that let the button adapters reach the private delete methods.
     */
    static void runClearAll(EntryManagerDialog dialog) { dialog.clearAll(); }
    static void runDeleteCategory(EntryManagerDialog dialog ) { dialog.deleteCategory(); }
    static void runRemoveEntry( EntryManagerDialog dialog ) { dialog.removeEntry(); }

/**
 * Same cyclic five-value XOR as in the other dialogs, with its own key; for i = 6, 6 % 5 = 1
 * selects 22.
 */
private static String decodeString(String value)
{
      char[] chars = value.toCharArray();
      // Guards the do-while, which would otherwise index an empty array.
      if (chars.length == 0) return "";
      int len = chars.length;
      int i = 0;

      // XOR con una clave ciclica de cinco valores
      do {
           chars[i] ^= (i % 5) == 0 ? 13 :
                   (i % 5) == 1 ? 22 :
                   (i % 5) == 2 ? 20 :
                   (i % 5) == 3 ? 66 : 18;
           i++;
      } while (i < len);

      return new String(chars);
   }
}
