/*
 * Defines a fixed keyboard focus cycle over an AppFrame's controls. The order is three options,
 * then eight rows of a check control followed by three items, then okButton, cancelButton and
 * runningCheck, and then back to optionOne. Both directions are chains of reference comparisons
 * against the owner's fields, read on every call, so those fields must be set before focus moves.
 * Enabled checks let the cycle skip disabled parts: going forward, a disabled next element sends
 * focus to okButton; going back, componentAt walks down to the nearest enabled row end. The
 * container argument is never used.
 */
package calypso;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

class AppFocusTraversalPolicy extends FocusTraversalPolicy {
	/**
	 * Frame whose component fields define the cycle; nothing is cached, so field changes take
	 * effect on the next focus move.
	 */
	private final AppFrame owner;

	AppFocusTraversalPolicy(AppFrame owner) {
		this.owner = owner;
	}

	/**
	 * Default and first are both optionOne, so focus enters the frame on the first option.
	 */
	@Override
	public Component getDefaultComponent(Container aContainer) {
		return owner.optionOne;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return owner.optionOne;
	}

	/**
	 * runningCheck is last, and it is also the element that getComponentAfter wraps back to
	 * optionOne.
	 */
	@Override
	public Component getLastComponent(Container aContainer) {
		return owner.runningCheck;
	}

	/** Go to the next control starting from the specified one */
	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {

		// Matching is by identity, so only the exact field instances are recognised; any other
		// component, such as a child of one of them, reaches the fallback at the end.
		if (aComponent == owner.optionOne) {
			return owner.optionTwo;
		}
		if (aComponent == owner.optionTwo) {
			return owner.optionThree;
		}
		if (aComponent == owner.optionThree) {
			return owner.row1Check;
		}
		// Row 1 checks two steps: row1ItemOne follows the check, and row1ItemTwo follows
		// row1ItemOne, each only when enabled; otherwise focus jumps to okButton and skips every
		// later row.
		if (aComponent == owner.row1Check) {
			if (owner.row1ItemOne.isEnabled()) {
				return owner.row1ItemOne;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row1ItemOne) {
			if (owner.row1ItemTwo.isEnabled()) {
				return owner.row1ItemTwo;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row1ItemTwo) {
			return owner.row1ItemThree;
		}
		// At a row boundary only the next row's check is tested. Example: with row3Check disabled,
		// Tab from row2ItemThree goes to okButton even if rows 4 to 8 are enabled.
		if (aComponent == owner.row1ItemThree) {
			if (owner.row2Check.isEnabled()) {
				return owner.row2Check;
			}
			return owner.okButton;
		}
		// Inside rows 2 to 8 the check and items step on without testing enabled state, so a row
		// is only skipped through its check.
		if (aComponent == owner.row2Check) {
			return owner.row2ItemOne;
		}
		if (aComponent == owner.row2ItemOne) {
			return owner.row2ItemTwo;
		}
		if (aComponent == owner.row2ItemTwo) {
			return owner.row2ItemThree;
		}
		if (aComponent == owner.row2ItemThree) {
			if (owner.row3Check.isEnabled()) {
				return owner.row3Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row3Check) {
			return owner.row3ItemOne;
		}
		if (aComponent == owner.row3ItemOne) {
			return owner.row3ItemTwo;
		}
		if (aComponent == owner.row3ItemTwo) {
			return owner.row3ItemThree;
		}
		if (aComponent == owner.row3ItemThree) {
			if (owner.row4Check.isEnabled()) {
				return owner.row4Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row4Check) {
			return owner.row4ItemOne;
		}
		if (aComponent == owner.row4ItemOne) {
			return owner.row4ItemTwo;
		}
		if (aComponent == owner.row4ItemTwo) {
			return owner.row4ItemThree;
		}
		if (aComponent == owner.row4ItemThree) {
			if (owner.row5Check.isEnabled()) {
				return owner.row5Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row5Check) {
			return owner.row5ItemOne;
		}
		if (aComponent == owner.row5ItemOne) {
			return owner.row5ItemTwo;
		}
		if (aComponent == owner.row5ItemTwo) {
			return owner.row5ItemThree;
		}
		if (aComponent == owner.row5ItemThree) {
			if (owner.row6Check.isEnabled()) {
				return owner.row6Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row6Check) {
			return owner.row6ItemOne;
		}
		if (aComponent == owner.row6ItemOne) {
			return owner.row6ItemTwo;
		}
		if (aComponent == owner.row6ItemTwo) {
			return owner.row6ItemThree;
		}
		if (aComponent == owner.row6ItemThree) {
			if (owner.row7Check.isEnabled()) {
				return owner.row7Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row7Check) {
			return owner.row7ItemOne;
		}
		if (aComponent == owner.row7ItemOne) {
			return owner.row7ItemTwo;
		}
		if (aComponent == owner.row7ItemTwo) {
			return owner.row7ItemThree;
		}
		if (aComponent == owner.row7ItemThree) {
			if (owner.row8Check.isEnabled()) {
				return owner.row8Check;
			}
			return owner.okButton;
		}
		if (aComponent == owner.row8Check) {
			return owner.row8ItemOne;
		}
		if (aComponent == owner.row8ItemOne) {
			return owner.row8ItemTwo;
		}
		if (aComponent == owner.row8ItemTwo) {
			return owner.row8ItemThree;
		}
		// Row 8 has no following row, so its last item leads to okButton without a test.
		if (aComponent == owner.row8ItemThree) {
			return owner.okButton;
		}
		if (aComponent == owner.okButton) {
			return owner.cancelButton;
		}
		if (aComponent == owner.cancelButton) {
			return owner.runningCheck;
		}
		// Wraps the cycle from the last element back to the first.
		if (aComponent == owner.runningCheck) {
			return owner.optionOne;
		}

		// Any component not listed above sends focus to row1Check, not to the first option.
		return owner.row1Check;
	}

	/** Go to the previous control starting from the specified one */
	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {

		if (aComponent == owner.optionOne) {
			return owner.runningCheck;
		}

		if (aComponent == owner.optionTwo) {
			return owner.optionOne;
		}

		if (aComponent == owner.optionThree) {
			return owner.optionTwo;
		}

		if (aComponent == owner.row1Check) {
			return owner.optionThree;
		}

		if (aComponent == owner.row1ItemOne) {
			return owner.row1Check;
		}

		// componentAt(2) yields row1ItemOne when enabled, otherwise row1Check.
		if (aComponent == owner.row1ItemTwo) {
			return componentAt(2);
		}

		if (aComponent == owner.row1ItemThree) {
			return owner.row1ItemTwo;
		}

		// Each row check N from 2 to 8 calls componentAt(4 * (N - 1)), the position of the
		// previous row's last item. If that item is disabled, the search moves further back.
		if (aComponent == owner.row2Check) {
			return componentAt(4);
		}

		if (aComponent == owner.row2ItemOne) {
			return owner.row2Check;
		}

		if (aComponent == owner.row2ItemTwo) {
			return owner.row2ItemOne;
		}

		if (aComponent == owner.row2ItemThree) {
			return owner.row2ItemTwo;
		}

		if (aComponent == owner.row3Check) {
			return componentAt(8);
		}

		if (aComponent == owner.row3ItemOne) {
			return owner.row3Check;
		}

		if (aComponent == owner.row3ItemTwo) {
			return owner.row3ItemOne;
		}

		if (aComponent == owner.row3ItemThree) {
			return owner.row3ItemTwo;
		}

		if (aComponent == owner.row4Check) {
			return componentAt(12);
		}

		if (aComponent == owner.row4ItemOne) {
			return owner.row4Check;
		}

		if (aComponent == owner.row4ItemTwo) {
			return owner.row4ItemOne;
		}

		if (aComponent == owner.row4ItemThree) {
			return owner.row4ItemTwo;
		}

		if (aComponent == owner.row5Check) {
			return componentAt(16);
		}

		if (aComponent == owner.row5ItemOne) {
			return owner.row5Check;
		}

		if (aComponent == owner.row5ItemTwo) {
			return owner.row5ItemOne;
		}

		if (aComponent == owner.row5ItemThree) {
			return owner.row5ItemTwo;
		}

		if (aComponent == owner.row6Check) {
			return componentAt(20);
		}

		if (aComponent == owner.row6ItemOne) {
			return owner.row6Check;
		}

		if (aComponent == owner.row6ItemTwo) {
			return owner.row6ItemOne;
		}

		if (aComponent == owner.row6ItemThree) {
			return owner.row6ItemTwo;
		}

		if (aComponent == owner.row7Check) {
			return componentAt(24);
		}

		if (aComponent == owner.row7ItemOne) {
			return owner.row7Check;
		}

		if (aComponent == owner.row7ItemTwo) {
			return owner.row7ItemOne;
		}

		if (aComponent == owner.row7ItemThree) {
			return owner.row7ItemTwo;
		}

		// Example: Shift-Tab from row8Check calls componentAt(28). If row7ItemThree and
		// row6ItemThree are disabled but row5ItemThree is enabled, the result is row5ItemThree.
		if (aComponent == owner.row8Check) {
			return componentAt(28);
		}

		if (aComponent == owner.row8ItemOne) {
			return owner.row8Check;
		}

		if (aComponent == owner.row8ItemTwo) {
			return owner.row8ItemOne;
		}

		if (aComponent == owner.row8ItemThree) {
			return owner.row8ItemTwo;
		}

		// Position 32 starts the backward search at row8ItemThree, so okButton steps back to the
		// last enabled row end.
		if (aComponent == owner.okButton) {
			return componentAt(32);
		}

		if (aComponent == owner.cancelButton) {
			return owner.okButton;
		}

		if (aComponent == owner.runningCheck) {
			return owner.cancelButton;
		}

		return owner.row1Check;
	}

	// ==== Helper Methods ================================================

	// Get the nearest enabled component at or before the given position
	private JComponent componentAt(int aStart) {
		// Positions count the row controls from row1Check as 1, so position 4N is the last item of
		// row N and position 2 is row1ItemOne. The cases have no break, so a disabled candidate
		// falls through to the next lower position and ends at row1Check in default. A value not
		// listed, such as 3, goes straight to default, and a row's check and middle items are
		// never returned except for row1ItemOne.
		switch (aStart) {
		case 32: {
			if (owner.row8ItemThree.isEnabled()) {
				return owner.row8ItemThree;
			}
		}
		case 28: {
			if (owner.row7ItemThree.isEnabled()) {
				return owner.row7ItemThree;
			}
		}
		case 24: {
			if (owner.row6ItemThree.isEnabled()) {
				return owner.row6ItemThree;
			}
		}
		case 20: {
			if (owner.row5ItemThree.isEnabled()) {
				return owner.row5ItemThree;
			}
		}
		case 16: {
			if (owner.row4ItemThree.isEnabled()) {
				return owner.row4ItemThree;
			}
		}
		case 12: {
			if (owner.row3ItemThree.isEnabled()) {
				return owner.row3ItemThree;
			}
		}
		case 8: {
			if (owner.row2ItemThree.isEnabled()) {
				return owner.row2ItemThree;
			}
		}
		case 4: {
			if (owner.row1ItemThree.isEnabled()) {
				return owner.row1ItemThree;
			}
		}
		case 2: {
			if (owner.row1ItemOne.isEnabled()) {
				return owner.row1ItemOne;
			}
		}
		default:
			return owner.row1Check;
		}
	}
}
