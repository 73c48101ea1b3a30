// Stand-in for com.klg.jclass.util.value.IntegerValueModel of JClass (commercial, not served):
// the value model of an integer field.
package com.klg.jclass.util.value;

public class IntegerValueModel extends MutableValueModel {

	public IntegerValueModel() {
		super(Integer.class, null);
	}
}
