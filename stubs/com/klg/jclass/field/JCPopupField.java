// Stand-in for com.klg.jclass.field.JCPopupField of JClass Field (commercial, not served):
// an editable combo box whose selected item is the text typed into it; for a date value its popup
// is the program's calendar dialog (com.valtarex.utilities.CalendarDlg).
package com.klg.jclass.field;

import com.valtarex.utilities.CalendarDlg;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class JCPopupField extends JComboBox {

	private boolean dateValue;

	public JCPopupField() {
		setEditable(true);
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				if (dateValue)
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							hidePopup();
							pickDate();
						}
					});
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	public void setDataProperties(DataProperties dataProperties) {
		dateValue = Date.class.equals(dataProperties.getValueModel().getValueClass());
		setSelectedItem(dataProperties.getValueModel().getValue());
	}

	void pickDate() {
		CalendarDlg dialog = new CalendarDlg(SwingUtilities.getWindowAncestor(this), null);
		dialog.setVisible(true);
		if (dialog.getDate() != null)
			setSelectedItem(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dialog.getDate()));
	}
}
