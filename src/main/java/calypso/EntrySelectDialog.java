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

import calypso.Utilities.AppUtilities;

public class EntrySelectDialog extends BaseDialog {
    SyncRecord catalog;
    JPanel mainPanel = new JPanel();
    String selectedValue;
    Vector values;
    Vector labels;

    JLabel searchLabel = new JLabel();
    JTextField searchField = new JTextField();
    JScrollPane listScroll = new JScrollPane();
    JList itemList = new JList(new DefaultListModel());
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    FlowLayout buttonLayout = new FlowLayout();

    public EntrySelectDialog(JFrame parent, Session context, boolean modal) throws InitException
    {
        super(parent, context, new Dimension(296, 301), modal);

        try
        {
            buildUi();
            this.catalog = new SyncRecord((Session2) context);
            loadItems();
            pack();
            centerDialog();
            attachSelectionListener();
        }
        catch (Exception e)
        {
            throw new InitException(e.toString());
        }
    }

    // desc: construye los elementos del dialogo
    void buildUi() throws Exception
    {
        setResizable(true);
        // establece el titulo
        setTitle(Messages.getText(440));
        getContentPane().setLayout(borderLayout);

        // boton OK (aceptar)
        okButton.setText(Messages.getText(40));
        okButton.addActionListener(new EntrySelectDialog_okButton_actionAdapter(this));
        // desactiva temporalmente la posibilidad de usar el boton OK
        okButton.setEnabled(false);

        // boton Cancelar
        cancelButton.setMaximumSize(new Dimension(100, 50));
        cancelButton.setPreferredSize(new Dimension(85, 27));
        cancelButton.setText(Messages.getText(41));
        cancelButton.addActionListener(new EntrySelectDialog_cancelButton_actionAdapter(this));
        // configura el layout del panel
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        // establece el panel principal sobre los demas
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // etiqueta que indica el proposito del campo de entrada
        searchLabel.setText(Messages.getText(289));
        // se asigna el listener para la barra de busqueda
        searchField.addKeyListener(new EntrySelectDialog_searchField_keyAdapter(this));
        // lleva la lista de elementos a la vista con el uso de la barra de desplazamiento
        listScroll.getViewport().add(itemList, null);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList.addMouseListener(new EntrySelectDialog_itemList_mouseAdapter(this));
        // manejador de teclado para la lista

        itemList.addKeyListener(new EntrySelectDialog_itemList_keyAdapter( this ));

        // agrega el layout para el panel principal
        mainPanel.setLayout(gridLayout);
        mainPanel.setMaximumSize(new Dimension(400, 400));
        mainPanel.setMinimumSize(new Dimension(200, 200));
        mainPanel.setPreferredSize(new Dimension(350, 301));
        // sitúa todos los elementos dentro del panel
        mainPanel.add(searchLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 10, 0, 14), 10, 3));
        mainPanel.add(searchField, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                                                            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 14), 364, 0));
        mainPanel.add(listScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                                                            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 14), 125, 83));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                                                            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 26), 213, 0));
        // agrega los botones al panel
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // asigna un valor inicial a selectedValue, que guarda el valor elegido por el usuario
        selectedValue = "";
    }

    // desc: agrega un manejador para los cambios de seleccion de la lista
    private void attachSelectionListener()
    {
        itemList.getSelectionModel().addListSelectionListener(new EntrySelectDialog_itemList_selectionListener(this));
    }

    // desc: rellena la lista con los elementos del catalogo
       private void loadItems() throws InitException {
         try {
             Vector items=new Vector(0);
             labels=new Vector(0);
             values=new Vector(0);
             DefaultListModel model=(DefaultListModel)itemList.getModel();

             items=catalog.queryPendingUpdates();
             Vector row;

             int i=0;

             while(i<items.size()) {
                 row=(Vector)items.get(i);
                 labels.add((String)row.get(0));
                 values.add((String)row.get(1));
                 model.addElement(row.get(0));
                 i++;
             }
          }
          catch (Exception e) {
              throw new InitException(e.toString());
          }
       }

       public String getSelected() {
           return selectedValue;
       }

       private void filterItems()
       {
           int itemIndex = VectorSearch.indexOfPrefix(searchField.getText(), labels);

           if(itemIndex != -1)
           {
               itemList.setSelectedIndex(itemIndex);
               itemList.ensureIndexIsVisible(itemIndex);
           }
           else
               itemList.clearSelection();
       }

       void onOkAction(ActionEvent e)
       {
       }

       private void confirmSelection() {
       if (itemList.getSelectedIndex()>=0) {
           selectedValue=(String)values.get(itemList.getSelectedIndex());
           setVisible(false);
       }


       }

       void onCancelAction(ActionEvent e) {
       }

       private void centerDialog() {
           AppUtilities h=new AppUtilities();
           h.keepDialogCentered(this);
       }
      static void runConfirm(EntrySelectDialog dialog) { dialog.confirmSelection(); }
          static void runFilter( EntrySelectDialog dialog ) { dialog.filterItems(); }

private static String decodeString(String value)
{
      char[] chars = value.toCharArray();
      if (chars.length == 0) return "";
      int len = chars.length;
      int i = 0;

      // XOR con una clave ciclica de cinco valores
      do {
           chars[i] ^= (i % 5) == 0 ? 20 :
                   (i % 5) == 1 ? 105 :
                   (i % 5) == 2 ? 10 :
                   (i % 5) == 3 ? 94 : 24;
           i++;
      } while (i < len);

      return new String(chars);
   }
}
