// Stand-in for com.klg.jclass.field.validate.JCIntegerValidator of JClass Field (commercial, not served):
// the bounds and options of an integer spin field.
package com.klg.jclass.field.validate;

public class JCIntegerValidator {

	private Integer min = null;

	private Integer max = null;

	private boolean allowNull = true;

	private int spinPolicy = 0;

	public JCIntegerValidator() {
	}

	public void setMin(int min) {
		this.min = Integer.valueOf(min);
	}

	public Integer getMin() {
		return min;
	}

	public void setMax(int max) {
		this.max = Integer.valueOf(max);
	}

	public Integer getMax() {
		return max;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public void setSpinPolicy(int spinPolicy) {
		this.spinPolicy = spinPolicy;
	}

	public Object convertToSupported(Object value) {
		if (value == null) {
			return allowNull ? null : min;
		}
		if (value instanceof Integer) {
			return value;
		}
		return Integer.valueOf(value.toString().trim());
	}
}
