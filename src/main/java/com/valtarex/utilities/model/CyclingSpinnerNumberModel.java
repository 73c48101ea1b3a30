package com.valtarex.utilities.model;

import javax.swing.SpinnerNumberModel;

/**
 * A number model for a spinner that wraps around: the value after the
 * maximum is the minimum and the value before the minimum is the maximum.
 */
public class CyclingSpinnerNumberModel extends SpinnerNumberModel {

	public CyclingSpinnerNumberModel(int value, int minimum, int maximum, int stepSize) {
		super(value, minimum, maximum, stepSize);
	}

	public Object getNextValue() {
		Object next = super.getNextValue();
		return (next == null) ? getMinimum() : next;
	}

	public Object getPreviousValue() {
		Object previous = super.getPreviousValue();
		return (previous == null) ? getMaximum() : previous;
	}
}
