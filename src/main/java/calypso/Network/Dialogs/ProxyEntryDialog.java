package calypso.Network.Dialogs;

import calypso.Utilities.dragndrop.DragSourceHandler;
import calypso.Utilities.dragndrop.ListDragGestureHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 Dialog for picking entries: entries are moved from the source list to the target list
 by a double click or by dragging them.
 */
public class ProxyEntryDialog extends JDialog
{
    JPanel mainPanel = new JPanel();
    JPanel listPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JList sourceList = new JList(new DefaultListModel());
    JList targetList = new JList(new DefaultListModel());
    JScrollPane sourceScroll = new JScrollPane(sourceList);
    JScrollPane targetScroll = new JScrollPane(targetList);
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    private boolean confirmed = false;

    public ProxyEntryDialog(JFrame frame, Vector entries)
    {
        super(frame, true);
        for(int i = 0; i < entries.size(); i++)
            ((DefaultListModel)sourceList.getModel()).addElement(entries.get(i));
        mainPanel.setLayout(new BorderLayout());
        listPanel.setLayout(new GridLayout(1, 2));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText(Messages.get(2416));
        cancelButton.setText(Messages.get(2));
        sourceScroll.setPreferredSize(new Dimension(200, 250));
        targetScroll.setPreferredSize(new Dimension(200, 250));
        listPanel.add(sourceScroll);
        listPanel.add(targetScroll);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(listPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        sourceList.addMouseListener(new HeaderMouseAdapter(this));
        sourceScroll.getVerticalScrollBar().addMouseMotionListener(new ColumnResizeLeftListener(this));
        targetScroll.getVerticalScrollBar().addMouseMotionListener(new ColumnResizeRightListener(this));
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(sourceList, DnDConstants.ACTION_COPY, new ListDragGestureHandler(new DragSourceHandler(this)));
        okButton.addActionListener(new ProxyEntryDialog_okButton_actionAdapter(this));
        cancelButton.addActionListener(new ProxyEntryDialog_cancelButton_actionAdapter(this));
        pack();
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        confirmed = true;
        setVisible(false);
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
        confirmed = false;
        setVisible(false);
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public Vector getTargetEntries()
    {
        Vector entries = new Vector(0);
        DefaultListModel model = (DefaultListModel)targetList.getModel();
        for(int i = 0; i < model.size(); i++)
            entries.add(model.get(i));
        return entries;
    }

    void addToTarget(MouseEvent mouseevent)
    {
        int i = sourceList.locationToIndex(mouseevent.getPoint());
        if(i < 0 || mouseevent.getClickCount() != 2)
            return;
        Object entry = sourceList.getModel().getElementAt(i);
        DefaultListModel model = (DefaultListModel)targetList.getModel();
        if(!model.contains(entry))
            model.addElement(entry);
    }

    private void resizeColumn(int side)
    {
        int step = side == 1 ? 10 : -10;
        Dimension left = sourceScroll.getPreferredSize();
        Dimension right = targetScroll.getPreferredSize();
        if(left.width + step < 50 || right.width - step < 50)
            return;
        sourceScroll.setPreferredSize(new Dimension(left.width + step, left.height));
        targetScroll.setPreferredSize(new Dimension(right.width - step, right.height));
        listPanel.revalidate();
    }

    static void resizeColumn(ProxyEntryDialog proxyentrydialog, int side)
    {
        proxyentrydialog.resizeColumn(side);
    }
}

class ProxyEntryDialog_okButton_actionAdapter implements ActionListener
{
    ProxyEntryDialog adaptee;

    ProxyEntryDialog_okButton_actionAdapter(ProxyEntryDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.okButton_actionPerformed(e);
    }
}

class ProxyEntryDialog_cancelButton_actionAdapter implements ActionListener
{
    ProxyEntryDialog adaptee;

    ProxyEntryDialog_cancelButton_actionAdapter(ProxyEntryDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelButton_actionPerformed(e);
    }
}
