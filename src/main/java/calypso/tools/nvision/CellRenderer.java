/*
 * Renders each value-list entry as a label: the list element is an Integer index that picks both
 * the display text from items and the matching row in the owner's records. Rows whose third field
 * is "0" get the owner's icon, when the owner has one. Colours come from the list's own selection
 * and normal colours. The shared static counters RecordEditDialog.skipFlag and BaseDialog.state
 * are read, and skipFlag is written back, on every render.
 */
package calypso.tools.nvision;

import calypso.BaseDialog;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Custom cell renderer for the list of values. Displays labels and icons.
 */
class CellRenderer extends JLabel implements ListCellRenderer {
	private Font labelFont;
	private Vector items; // the list of values
	private int iconGap;
	private final NVisionEditorPanel owner;

	/**
	 * Constructs a CellRenderer for the <code>NVisionEditorPanel</code>. The list elements are
	 * <code>Integer</code> indices into <code>items</code>, whose entries supply the displayed text.
	 */
	public CellRenderer(NVisionEditorPanel owner, Vector items) {
		super();
		this.owner = owner;
		this.iconGap = 5;
		this.items = items;
		setOpaque(true);
		setHorizontalAlignment(JLabel.LEADING);
		setVerticalAlignment(JLabel.CENTER);
	}

	public Component getListCellRendererComponent(JList list,
			Object node,
			int row,
			boolean isSelected,
			boolean cellHasFocus) {
		// skipFlag is a static counter shared with the dialog classes; when it is non-zero,
		// selected cells keep the unselected colours and icon rows fall back to plain text.
		int count = RecordEditDialog.skipFlag;
		int rowIndex = ((Integer) node).intValue();
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			if (count != 0) {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		// The node must be an Integer that is a valid index into both items and owner.records,
		// since it is used for both lookups.
		String value = items.get(rowIndex).toString();
		render: {
			if (NVisionEditorPanel.getIcon(owner) != null) {
				Vector rowData = (Vector) owner.records.get(rowIndex);
				// The size check guards index 2, so a row like ["a","b","0"] shows the icon while
				// ["a","b"] never does.
				if (rowData.size() > 2 && rowData.get(2).equals("0")) {
					setIcon(NVisionEditorPanel.getIcon(owner));
					setIconTextGap(iconGap);
					setText(value);
					setFont(list.getFont());
					setHorizontalTextPosition(JLabel.LEFT);
					if (count == 0) {
						// Leaving the block keeps the icon just set; falling through clears it
						// again below.
						break render;
					}
				}
				setIcon(null);
				setLabelText(value, list.getFont());
				if (count != 0) {
					setIcon(null);
					setLabelText(value, list.getFont());
				}
			} else {
				setIcon(null);
				setLabelText(value, list.getFont());
			}
		}
		// A non-zero BaseDialog.state increments the local copy and writes it back, so skipFlag
		// grows by one per rendered cell.
		if (BaseDialog.state != 0) {
			count++;
			RecordEditDialog.skipFlag = count;
		}
		return this;
	}

	protected void setLabelText(String text, Font font) {
		setFont(labelFont);
		setText(text);
	}
}
