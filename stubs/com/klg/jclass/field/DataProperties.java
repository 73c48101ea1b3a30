// Stand-in for com.klg.jclass.field.DataProperties of JClass Field (commercial, not served):
// binds a field's validator, value model and invalid-entry display.
package com.klg.jclass.field;

import com.klg.jclass.util.value.MutableValueModel;

public class DataProperties {

	private final MutableValueModel valueModel;

	public DataProperties(Object validator, MutableValueModel valueModel, JCInvalidInfo invalidInfo) {
		this.valueModel = valueModel;
	}

	public MutableValueModel getValueModel() {
		return valueModel;
	}
}
