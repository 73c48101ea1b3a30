// Stand-in for com.klg.jclass.field.JCPopupField of JClass Field (commercial, not served):
// an editable combo box whose selected item is the text typed into it.
package com.klg.jclass.field;

import javax.swing.JComboBox;

public class JCPopupField extends JComboBox {

	public JCPopupField() {
		setEditable(true);
	}

	public void setDataProperties(DataProperties dataProperties) {
		setSelectedItem(dataProperties.getValueModel().getValue());
	}
}
