/*
 * Builds and runs a modal editor for one stored entry. The constructor creates a SyncTask for the
 * chosen entry index and prepares it, lays out three tabs of lists plus a name field and a note
 * area, then fills them from the task. Each of the five lists is mirrored by a pair of parallel
 * Vectors, keys shown and values kept, which loadData fills in step with the list models.
 * validateAndSave checks the name, note length and name uniqueness, then writes the edited text
 * and all five value Vectors back into the task and saves it. The static ...For helpers expose the
 * private busy-cursor and save steps to other classes in the package.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AccountDialog3 extends BaseDialog {
    
    /**
     * Set to true only at the end of a validateAndSave run that returns true, so callers can read
     * it to tell whether the edits were stored.
     */
    public boolean saved = false;
    
    /**
     * Task bound to the edited entry; it supplies the initial field and list contents and receives
     * the edited values on save.
     */
    SyncTask store;
    /**
     * Name as first loaded, kept so the uniqueness check lets an entry keep its own name, even
     * with its letter case changed.
     */
    String originalName;

    /**
     * Each groupNKeys/groupNValues pair holds, index for index, elements 0 and 1 of the rows
     * loaded into one list: group1 for list4 (getFileNames), group2 for list5 (getDirNames),
     * group3 for list2 (getHashes), group4 for list1 (getDirEntries), group5 for list3
     * (getFileEntries). Keys equal the list text; only the value Vectors are written back on save.
     */
    Vector group1Keys = new Vector(0);
    Vector group1Values = new Vector(0);
    Vector group2Keys = new Vector(0);
    Vector group2Values = new Vector(0);
    Vector group3Keys = new Vector(0);
    Vector group3Values = new Vector(0);
    Vector group4Keys = new Vector(0);
    Vector group4Values = new Vector(0);
    Vector group5Keys = new Vector(0);
    Vector group5Values = new Vector(0);

    /**
     * Order matters: the task must exist and be prepared before loadData reads from it, and
     * initComponents must run first so the list models loadData fills are already placed in their
     * scroll panes; pack then sizes the dialog to the filled layout. Any exception on the way,
     * including a failed cast of settings to KeyStore2, is rethrown as an InitException carrying
     * the original exception's toString text.
     */
    public AccountDialog3(JFrame parent, Session settings, boolean modal, int entryIndex) throws InitException {
        super(parent, settings, new Dimension(550, 600), modal);
        try {
            store = new SyncTask((KeyStore2) settings, entryIndex);
            store.prepare();
            initComponents();
            loadData();
            addListeners();
            pack();
        } catch (Exception ex) {
            throw new InitException(ex.toString());
        }
    }

    /**
     * Sets texts from Messages ids, attaches a listener to each button and places every component
     * in grid-bag cells. The order of the three tabs.add calls fixes the tab indices (panel2 at 0,
     * panel3 at 1, generalPanel at 2), which validateAndSave relies on when it selects index 2.
     */
    void initComponents() throws Exception {
        setResizable(true);
        setModal(true);
        setTitle(Messages.getMessage(130));
        getContentPane().setLayout(borderLayout);
        generalPanel.setLayout(gridBagLayout2);
        noteScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // Texts for these buttons go through decryptString rather than Messages; see that method
        // for how the characters are transformed.
        addButton.setText(decryptString(""));
        addButton.addActionListener(
            new ReverseMoveXYListener(this));
        editButton.addActionListener(
            new ReverseMoveYXListener(this));
        editButton.setText(decryptString(""));
        panel2.setLayout(gridBagLayout1);
        label2.setText(Messages.getMessage(247));
        label3.setText(Messages.getMessage(135));
        button3.setPreferredSize(new Dimension(83, 27));
        button3.setMargin(new Insets(2, 2, 2, 2));
        button3.setText(Messages.getMessage(240));
        button3.addActionListener(
            new MoveGCListener(this));
        button4.setMargin(new Insets(2, 2, 2, 2));
        button4.setText(Messages.getMessage(245));
        button4.addActionListener(
            new MoveTCListener(this));
        button5.setMargin(new Insets(2, 2, 2, 2));
        button5.setText(Messages.getMessage(241));
        button5.addActionListener(
            new MoveGTListener(this));
        label4.setText(Messages.getMessage(134));
        label5.setText(Messages.getMessage(248));
        scroll3.setBorder(BorderFactory.createLoweredBevelBorder());
        button6.setText("");
        button6.addActionListener(
            new MoveXYListener(this));
        button7.setMargin(new Insets(2, 2, 2, 2));
        button7.setText(Messages.getMessage(244));
        button7.addActionListener(
            new MoveTGListener(this));
        scroll4.setBorder(BorderFactory.createLoweredBevelBorder());
        scroll5.setBorder(BorderFactory.createLoweredBevelBorder());
        panel3.setLayout(gridBagLayout4);
        button8.setMargin(new Insets(2, 2, 2, 2));
        button8.setText(Messages.getMessage(243));
        button8.addActionListener(
            new MoveCTListener(this));
        scroll6.setBorder(BorderFactory.createLoweredBevelBorder());
        label6.setText(Messages.getMessage(246));
        button9.setMargin(new Insets(2, 2, 2, 2));
        button9.setText(Messages.getMessage(242));
        button9.addActionListener(
            new MoveCGListener(this));
        button10.setText("");
        button10.addActionListener(
            new MoveYXListener(this));
        // contentPanel uses a four-column grid: the title and the name field on row 0, the tabs
        // spanning all four columns on row 1, and OK and Cancel in columns 2 and 3 of row 2.
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(gridBagLayout3);
        titleLabel.setText(Messages.getMessage(131));
        okButton.setText(Messages.getMessage(40));
        okButton.addActionListener(
            new ToggleFlagListener(this));
        cancelButton.setText(Messages.getMessage(41));
        cancelButton.addActionListener(
            new HideListenerPa(this));
        contentPanel.setMaximumSize(new Dimension(900, 1000));
        contentPanel.setMinimumSize(new Dimension(400, 300));
        contentPanel.setPreferredSize(new Dimension(550, 600));
        contentPanel.add(titleLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 9, 0, 0), 36, 0));
        // Weights of 1.0 on both axes give the tab pane all extra space when the resizable dialog
        // grows; the negative internal padding trims its preferred size slightly.
        contentPanel.add(tabs,
            new GridBagConstraints(
                0, 1, 4, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 9, 0, 11), -4, -1));
        // First tab: list5 on the left and list4 on the right, with a column of four buttons
        // between them.
        tabs.add(panel2, Messages.getMessage(125));
        panel2.add(label4,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 9, 0, 0), 22, 0));
        panel2.add(label3,
            new GridBagConstraints(
                2, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 15, 0, 2), 41, 0));
        // Both lists span rows 1 to 4, so the four buttons in column 1 stack beside them.
        panel2.add(scroll6,
            new GridBagConstraints(
                0, 1, 1, 4, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 9, 13, 0), -75, -10));
        panel2.add(button10,
            new GridBagConstraints(
                1, 1, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(7, 19, 0, 0), 17, -3));
        panel2.add(editButton,
            new GridBagConstraints(
                1, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(6, 19, 0, 0), 9, -3));
        panel2.add(addButton,
            new GridBagConstraints(
                1, 3, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 19, 0, 0), 9, -3));
        panel2.add(button6,
            new GridBagConstraints(
                1, 4, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(6, 19, 0, 0), 17, -3));
        panel2.add(scroll5,
            new GridBagConstraints(
                2, 1, 1, 4, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 15, 13, 2), -75, -10));
        // Second tab: three list columns (list2, list1 and the list3 shown through noteScroll),
        // each with buttons in rows 2 and 3 beneath it.
        tabs.add(panel3, Messages.getMessage(126));
        panel3.add(label6,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 9, 0, 37), 81, 0));
        panel3.add(scroll4,
            new GridBagConstraints(
                0, 1, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 9, 0, 0), -83, -10));
        panel3.add(button5,
            new GridBagConstraints(
                0, 3, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 59, 6, 38), 6, 0));
        panel3.add(label2,
            new GridBagConstraints(
                1, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 15, 0, 0), 87, 0));
        panel3.add(scroll3,
            new GridBagConstraints(
                1, 1, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 15, 0, 0), -117, -10));
        panel3.add(button9,
            new GridBagConstraints(
                1, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 43, 0, 23), 10, 0));
        panel3.add(button8,
            new GridBagConstraints(
                1, 3, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 43, 6, 23), 6, 0));
        panel3.add(label5,
            new GridBagConstraints(
                2, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(11, 17, 0, 11), 78, 0));
        panel3.add(noteScroll,
            new GridBagConstraints(
                2, 1, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 17, 0, 11), -116, -10));
        panel3.add(button4,
            new GridBagConstraints(
                2, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 45, 0, 35), 16, 0));
        panel3.add(button7,
            new GridBagConstraints(
                2, 3, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 45, 6, 35), 10, 0));
        panel3.add(button3,
            new GridBagConstraints(
                0, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 60, 0, 38), 18, 0));
        // Third tab, index 2, holds only the note area; validateAndSave switches to it when the
        // note is too long.
        tabs.add(generalPanel, Messages.getMessage(124));
        generalPanel.add(textScroll,
            new GridBagConstraints(
                0, 0, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 3), 457, 50));
        // Despite its name, noteScroll shows list3; the note area itself is placed in textScroll
        // on the general tab.
        textScroll.getViewport().add(noteArea, null);
        noteScroll.getViewport().add(list3, null);
        scroll3.getViewport().add(list1, null);
        scroll4.getViewport().add(list2, null);
        scroll5.getViewport().add(list4, null);
        scroll6.getViewport().add(list5, null);
        contentPanel.add(cancelButton,
            new GridBagConstraints(
                3, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(6, 6, 16, 11), 6, 0));
        contentPanel.add(okButton,
            new GridBagConstraints(
                2, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(6, 31, 16, 0), 0, 0));
        // nameField takes column 1 of row 0 with horizontal weight 1.0 and horizontal fill, so it
        // widens with the dialog while the title label keeps its size.
        contentPanel.add(nameField,
            new GridBagConstraints(
                1, 0, 1, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 14, 0, 0), 153, 0));
        textScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    }

    /**
     * Called last in the constructor, after the fields and lists have been filled.
     */
    private void addListeners() {
        addWindowListener(
            new ServerFocusOnOpen(this));
    }

    /**
     * Copies the task's name and path into the text fields, then fills five list models from five
     * task getters. Each getter returns a Vector of rows, and each row is a Vector whose element 0
     * becomes the list text and key and whose element 1 becomes the stored value. For example, a
     * row ["a", "b"] from getDirNames adds "a" to list5 and group2Keys and "b" to group2Values.
     */
    private void loadData() {
        // with the mode flag set, each list reads its first entry before the bounds check
        int zz;
        if (DebugFlags.mode != 0)
            zz = 0;
        else
            zz = 1;
        nameField.setText(store.getName());
        // Captured once here; later typing in nameField does not change it, which is what the
        // rename check needs.
        originalName = store.getName();
        // The note area shows the task's path value, and setPath writes it back on save.
        noteArea.setText(store.getPath());
        new Vector(0);
        DefaultListModel defaultlistmodel = (DefaultListModel)list5.getModel();
        Vector vector = store.getDirNames();
        int k;
        for (k = 0; (zz == 0 && k == 0) || k < vector.size(); k++) {
            Vector vector1 = (Vector)vector.get(k);
            defaultlistmodel.addElement(vector1.get(0));
            group2Keys.addElement(vector1.get(0));
            group2Values.addElement(vector1.get(1));
        }
        DefaultListModel defaultlistmodel1 = (DefaultListModel)list4.getModel();
        vector = store.getFileNames();
        for (k = 0; (zz == 0 && k == 0) || k < vector.size(); k++) {
            Vector vector2 = (Vector)vector.get(k);
            defaultlistmodel1.addElement(vector2.get(0));
            group1Keys.addElement(vector2.get(0));
            group1Values.addElement(vector2.get(1));
        }
        vector = store.getHashes();
        DefaultListModel defaultlistmodel2 = (DefaultListModel)list2.getModel();
        for (k = 0; (zz == 0 && k == 0) || k < vector.size(); k++) {
            Vector vector3 = (Vector)vector.get(k);
            defaultlistmodel2.addElement(vector3.get(0));
            group3Keys.addElement(vector3.get(0));
            group3Values.addElement(vector3.get(1));
        }

        vector = store.getDirEntries();
        DefaultListModel defaultlistmodel3 = (DefaultListModel)list1.getModel();
        for (k = 0; (zz == 0 && k == 0) || k < vector.size(); k++) {
            Vector vector4 = (Vector)vector.get(k);
            defaultlistmodel3.addElement(vector4.get(0));
            group4Keys.addElement(vector4.get(0));
            group4Values.addElement(vector4.get(1));
        }
        // list3 is the list shown through noteScroll on the second tab.
        vector = store.getFileEntries();
        DefaultListModel defaultlistmodel4 = (DefaultListModel)list3.getModel();
        for (k = 0; (zz == 0 && k == 0) || k < vector.size(); k++) {
            Vector vector5 = (Vector)vector.get(k);
            defaultlistmodel4.addElement(vector5.get(0));
            group5Keys.addElement(vector5.get(0));
            group5Values.addElement(vector5.get(1));
        }
        return;
    }

    /**
     * Runs its checks in order and stops at the first failure, showing an error dialog, focusing
     * the offending field and returning false: name format first, then note length, then name
     * uniqueness against fetchItems. When all pass it copies both text fields and the five value
     * Vectors into the task and calls save. A failed save or an InitException makes it return
     * false only when the task's abortOnError is set; otherwise it still marks saved and returns
     * true.
     */
    private boolean validateAndSave() {
        // with the mode flag set, the first entry is read before the bounds check
        int zz;
        if (DebugFlags.mode != 0)
            zz = 0;
        else
            zz = 1;

        String name = nameField.getText().toString();
        String note = noteArea.getText().toString();
        // The name must pass InputValidator.isValidPassword; on failure the whole field is
        // selected so the user can retype it at once.
        if (!calypso.Security.InputValidator.isValidPassword(name))
        {
            JOptionPane.showMessageDialog(
                this, Messages.getMessage(330), Messages.getMessage(331),
                JOptionPane.ERROR_MESSAGE);
            nameField.requestFocus();
            nameField.selectAll();
            return false;
        }
        // The limit counts characters: an 80-character note passes and an 81-character note fails.
        // Index 2 selects the general tab that holds noteArea.
        if (note.length() > 80)
        {
            JOptionPane.showMessageDialog(
                this, Messages.getMessage(332), Messages.getMessage(333),
                JOptionPane.ERROR_MESSAGE);
            tabs.setSelectedIndex(2);
            noteArea.requestFocus();
            noteArea.setCaretPosition(0);
            return false;
        }

        try {
            Vector entries = new Vector();
            // Element 0 of each fetched row is an existing entry name.
            entries = store.fetchItems();

            // The comparison ignores case, and a match is accepted when the new name equals
            // originalName ignoring case. Renaming "Alpha" to "ALPHA" passes, but typing "Beta"
            // when another entry is named "beta" is rejected.
            for(int i=0; (zz==0 && i==0) || i<entries.size(); i++)
                if(((Vector)entries.get(i)).get(0).toString().toLowerCase().compareTo(name.toLowerCase())==0 && originalName.toLowerCase().compareTo(name.toLowerCase())!=0)
                {
                    JOptionPane.showMessageDialog(
                        this, Messages.getMessage(334), Messages.getMessage(335),
                        JOptionPane.ERROR_MESSAGE);
                    nameField.requestFocus();
                    nameField.selectAll();
                    return false;
                }

            // Only the value Vectors go back to the task; the key Vectors serve just to mirror the
            // list texts.
            store.setName(nameField.getText().toString());
            store.setPath(noteArea.getText().toString());
            store.setDirNames(group2Values);
            store.setFileNames(group1Values);
            store.setHashes(group3Values);
            store.setDirEntries(group4Values);
            store.setFileEntries(group5Values);

            // On a failed save, a non-blank report from the task is shown; otherwise a generic
            // message is shown. With the mode flag set (zz is 0), the generic message follows the
            // report as well.
            if (!store.save())
            {
                if(store.getReport().trim().length()>0)
                {
                    JOptionPane.showMessageDialog(this, store.getReport().trim(), Messages.getMessage(337), JOptionPane.ERROR_MESSAGE);
                    if(zz == 0)
                        JOptionPane.showMessageDialog(this, Messages.getMessage(336), Messages.getMessage(337), JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, Messages.getMessage(336), Messages.getMessage(337), JOptionPane.ERROR_MESSAGE);
                }

                // When abortOnError is false, a failed save falls through to saved = true and a
                // true result.
                if(store.abortOnError)
                    return false;
            }
        } catch (InitException ex) {
            // The exception is written to standard error, prefixed by decryptString's result,
            // before it is shown to the user.
            String s = decryptString("");
            System.err.println(s + ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getMessage(148), JOptionPane.ERROR_MESSAGE);
            if (store.abortOnError) {
                return false;
            }
        }

        saved = true;
        return true;
    }

    /**
     * A true argument sets the wait cursor and, with the mode flag clear, stops there; with the
     * flag set it falls through, and the default cursor replaces the wait cursor at once. A false
     * argument restores the default cursor.
     */
    private void setBusy(boolean busyFlag) {
        if (busyFlag) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(DebugFlags.mode == 0)return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Package-visible static bridge that lets other classes in calypso reach this dialog's private
     * setBusy.
     */
    static void setBusyFor(AccountDialog3 dialog, boolean busyFlag) {
        dialog.setBusy(busyFlag);
    }

    /**
     * Package-visible static bridge to the private validateAndSave; its return value and side
     * effects are those of that method.
     */
    static boolean validateAndSaveFor(AccountDialog3 dialog) {
        return dialog.validateAndSave();
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, one fixed key per residue, and
     * returns the result as a new String. Because XOR is its own inverse, applying the method
     * twice gives back the input. An empty input returns at once, before the loop.
     */
    private static String decryptString(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        // a string of at most one character is processed once before the bounds check
        boolean checkBounds;
        if (length <= 1) {
            checkBounds = false;
        } else {
            checkBounds = true;
        }

        while (true) {
            if (checkBounds && index >= length)
                break;

            int mask = 0;
            int step = index;
            char original = chars[step];

            // The nested tests pick the key for residues 0, 1, 2 and 3, and residue 4 takes the
            // innermost branch; index 7, for example, has residue 2.
            if ((step % 5) != 0) {
                if ((step % 5) != 1) {
                    if ((step % 5) != 2) {
                        if ((step % 5) != 3) {
                            mask = 118;
                        } else {
                            mask = 28;
                        }
                    } else {
                        mask = 104;
                    }
                } else {
                    mask = 99;
                }
            } else {
                mask = 36;
            }

            int xored = original ^ mask;
            chars[step] = (char) xored;
            index = step + 1;
            checkBounds = true;
        }
        return new String(chars);
    }

    /**
     * Component fields are initialised before the constructor body runs, so every one of them
     * exists by the time initComponents lays them out.
     */
    JPanel contentPanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JScrollPane textScroll = new JScrollPane();
    JTabbedPane tabs = new JTabbedPane();
    JPanel generalPanel = new JPanel();
    /**
     * nameField and noteArea are built on custom Document models, so whatever input filtering
     * these apply acts on each edit, ahead of validateAndSave's own checks.
     */
    calypso.Utilities.NameDocument nameFilter = new calypso.Utilities.NameDocument();
    JTextField nameField = new JTextField(nameFilter, "", 8);
    calypso.Utilities.LimitedDocument noteFilter = new calypso.Utilities.LimitedDocument();
    JTextArea noteArea = new JTextArea(noteFilter, "", 8, 8);
    JScrollPane noteScroll = new JScrollPane();
    JButton addButton = new JButton();
    /**
     * Each list gets a DefaultListModel so that loadData's casts of getModel() succeed.
     */
    JList list1 = new JList(new DefaultListModel());
    JButton editButton = new JButton();
    JPanel panel2 = new JPanel();
    JLabel label2 = new JLabel();
    JList list2 = new JList(new DefaultListModel());
    JLabel label3 = new JLabel();
    JButton button3 = new JButton();
    JButton button4 = new JButton();
    JButton button5 = new JButton();
    JLabel label4 = new JLabel();
    JLabel label5 = new JLabel();
    JScrollPane scroll3 = new JScrollPane();
    JButton button6 = new JButton();
    JButton button7 = new JButton();
    JScrollPane scroll4 = new JScrollPane();
    JScrollPane scroll5 = new JScrollPane();
    JPanel panel3 = new JPanel();
    JList list3 = new JList(new DefaultListModel());
    JButton button8 = new JButton();
    JScrollPane scroll6 = new JScrollPane();
    JLabel label6 = new JLabel();
    JList list4 = new JList(new DefaultListModel());
    JList list5 = new JList(new DefaultListModel());
    JButton button9 = new JButton();
    JButton button10 = new JButton();
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

}
