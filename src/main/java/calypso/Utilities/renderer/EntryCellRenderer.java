package calypso.Utilities.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders list entries that are JLabels: the label's text, and the label's background where
 * the label is marked with the list's selection colour.
 */
public class EntryCellRenderer extends JLabel implements ListCellRenderer
{
	public EntryCellRenderer()
	{
		this.setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel entry = (value instanceof JLabel) ? (JLabel) value : null;
		setText(entry != null ? entry.getText() : (value == null ? "" : value.toString()));
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			boolean marked = entry != null && list.getSelectionBackground().equals(entry.getBackground());
			setBackground(marked ? entry.getBackground() : list.getBackground());
			setForeground(list.getForeground());
		}
		return this;
	}
}
