// Stand-in for com.klg.jclass.util.value.MutableValueModel of JClass (commercial, not served):
// holds a field's value and its type.
package com.klg.jclass.util.value;

public class MutableValueModel {

	private final Class valueClass;

	private final Object value;

	public MutableValueModel(Class valueClass, Object value) {
		this.valueClass = valueClass;
		this.value = value;
	}

	public Class getValueClass() {
		return valueClass;
	}

	public Object getValue() {
		return value;
	}
}
