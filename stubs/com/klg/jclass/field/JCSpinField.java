// Stand-in for com.klg.jclass.field.JCSpinField of JClass Field (commercial, not served):
// a spin field built on javax.swing.JSpinner, bounded by its JCIntegerValidator.
package com.klg.jclass.field;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.util.value.IntegerValueModel;

public class JCSpinField extends JSpinner {

	public JCSpinField() {
		super(new SpinnerNumberModel());
	}

	public void setValidator(JCIntegerValidator validator) {
		SpinnerNumberModel model = (SpinnerNumberModel) getModel();
		model.setMinimum(validator.getMin());
		model.setMaximum(validator.getMax());
	}

	public void setValueModel(IntegerValueModel valueModel) {
	}
}
