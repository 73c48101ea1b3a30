/*
 * Turns a click on the owner's table header into a model column index and passes it to
 * SelectionDialog2.sortFrom. Converting the view column to the model index keeps reordered columns
 * mapped correctly. Clicks outside any column (-1), multi-clicks and clicks on a disabled header
 * are ignored.
 */
package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class ColumnHeaderClickListener extends MouseAdapter {
	private final SelectionDialog2 owner;

	ColumnHeaderClickListener(SelectionDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
		final TableColumnModel columnModel = owner.table.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(event.getX());
		int column = owner.table.convertColumnIndexToModel(viewColumn);

		if (column != -1 && event.getClickCount() == 1
				&& owner.table.getTableHeader().isEnabled()) {
			SelectionDialog2.sortFrom(owner, column);
		}
	}
}
