package calypso;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

class AppFocusTraversalPolicy extends FocusTraversalPolicy {
	private final AppFrame owner;

	AppFocusTraversalPolicy(AppFrame owner) {
		this.owner = owner;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return owner.ctrl1;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return owner.ctrl1;
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return owner.ctrl38;
	}

	/** Go to the next control starting from the specified one */
	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {

		if (aComponent == owner.ctrl1) {
			return owner.ctrl2;
		}
		if (aComponent == owner.ctrl2) {
			return owner.ctrl3;
		}
		if (aComponent == owner.ctrl3) {
			return owner.ctrl4;
		}
		if (aComponent == owner.ctrl4) {
			if (owner.ctrl5.isEnabled()) {
				return owner.ctrl5;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl5) {
			if (owner.ctrl6.isEnabled()) {
				return owner.ctrl6;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl6) {
			return owner.ctrl7;
		}
		if (aComponent == owner.ctrl7) {
			if (owner.ctrl8.isEnabled()) {
				return owner.ctrl8;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl8) {
			return owner.ctrl9;
		}
		if (aComponent == owner.ctrl9) {
			return owner.ctrl10;
		}
		if (aComponent == owner.ctrl10) {
			return owner.ctrl11;
		}
		if (aComponent == owner.ctrl11) {
			if (owner.ctrl12.isEnabled()) {
				return owner.ctrl12;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl12) {
			return owner.ctrl13;
		}
		if (aComponent == owner.ctrl13) {
			return owner.ctrl14;
		}
		if (aComponent == owner.ctrl14) {
			return owner.ctrl15;
		}
		if (aComponent == owner.ctrl15) {
			if (owner.ctrl16.isEnabled()) {
				return owner.ctrl16;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl16) {
			return owner.ctrl17;
		}
		if (aComponent == owner.ctrl17) {
			return owner.ctrl18;
		}
		if (aComponent == owner.ctrl18) {
			return owner.ctrl19;
		}
		if (aComponent == owner.ctrl19) {
			if (owner.ctrl20.isEnabled()) {
				return owner.ctrl20;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl20) {
			return owner.ctrl21;
		}
		if (aComponent == owner.ctrl21) {
			return owner.ctrl22;
		}
		if (aComponent == owner.ctrl22) {
			return owner.ctrl23;
		}
		if (aComponent == owner.ctrl23) {
			if (owner.ctrl24.isEnabled()) {
				return owner.ctrl24;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl24) {
			return owner.ctrl25;
		}
		if (aComponent == owner.ctrl25) {
			return owner.ctrl26;
		}
		if (aComponent == owner.ctrl26) {
			return owner.ctrl27;
		}
		if (aComponent == owner.ctrl27) {
			if (owner.ctrl28.isEnabled()) {
				return owner.ctrl28;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl28) {
			return owner.ctrl29;
		}
		if (aComponent == owner.ctrl29) {
			return owner.ctrl30;
		}
		if (aComponent == owner.ctrl30) {
			return owner.ctrl31;
		}
		if (aComponent == owner.ctrl31) {
			if (owner.ctrl32.isEnabled()) {
				return owner.ctrl32;
			}
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl32) {
			return owner.ctrl33;
		}
		if (aComponent == owner.ctrl33) {
			return owner.ctrl34;
		}
		if (aComponent == owner.ctrl34) {
			return owner.ctrl35;
		}
		if (aComponent == owner.ctrl35) {
			return owner.ctrl36;
		}
		if (aComponent == owner.ctrl36) {
			return owner.ctrl37;
		}
		if (aComponent == owner.ctrl37) {
			return owner.ctrl38;
		}
		if (aComponent == owner.ctrl38) {
			return owner.ctrl1;
		}

		return owner.ctrl4;
	}

	/** Go to the previous control starting from the specified one */
	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {

		if (aComponent == owner.ctrl1) {
			return owner.ctrl38;
		}

		if (aComponent == owner.ctrl2) {
			return owner.ctrl1;
		}

		if (aComponent == owner.ctrl3) {
			return owner.ctrl2;
		}

		if (aComponent == owner.ctrl4) {
			return owner.ctrl3;
		}

		if (aComponent == owner.ctrl5) {
			return owner.ctrl4;
		}

		if (aComponent == owner.ctrl6) {
			return componentAt(2);
		}

		if (aComponent == owner.ctrl7) {
			return owner.ctrl6;
		}

		if (aComponent == owner.ctrl8) {
			return componentAt(4);
		}

		if (aComponent == owner.ctrl9) {
			return owner.ctrl8;
		}

		if (aComponent == owner.ctrl10) {
			return owner.ctrl9;
		}

		if (aComponent == owner.ctrl11) {
			return owner.ctrl10;
		}

		if (aComponent == owner.ctrl12) {
			return componentAt(8);
		}

		if (aComponent == owner.ctrl13) {
			return owner.ctrl12;
		}

		if (aComponent == owner.ctrl14) {
			return owner.ctrl13;
		}

		if (aComponent == owner.ctrl15) {
			return owner.ctrl14;
		}

		if (aComponent == owner.ctrl16) {
			return componentAt(12);
		}

		if (aComponent == owner.ctrl17) {
			return owner.ctrl16;
		}

		if (aComponent == owner.ctrl18) {
			return owner.ctrl17;
		}

		if (aComponent == owner.ctrl19) {
			return owner.ctrl18;
		}

		if (aComponent == owner.ctrl20) {
			return componentAt(16);
		}

		if (aComponent == owner.ctrl21) {
			return owner.ctrl20;
		}

		if (aComponent == owner.ctrl22) {
			return owner.ctrl21;
		}

		if (aComponent == owner.ctrl23) {
			return owner.ctrl22;
		}

		if (aComponent == owner.ctrl24) {
			return componentAt(20);
		}

		if (aComponent == owner.ctrl25) {
			return owner.ctrl24;
		}

		if (aComponent == owner.ctrl26) {
			return owner.ctrl25;
		}

		if (aComponent == owner.ctrl27) {
			return owner.ctrl26;
		}

		if (aComponent == owner.ctrl28) {
			return componentAt(24);
		}

		if (aComponent == owner.ctrl29) {
			return owner.ctrl28;
		}

		if (aComponent == owner.ctrl30) {
			return owner.ctrl29;
		}

		if (aComponent == owner.ctrl31) {
			return owner.ctrl30;
		}

		if (aComponent == owner.ctrl32) {
			return componentAt(28);
		}

		if (aComponent == owner.ctrl33) {
			return owner.ctrl32;
		}

		if (aComponent == owner.ctrl34) {
			return owner.ctrl33;
		}

		if (aComponent == owner.ctrl35) {
			return owner.ctrl34;
		}

		if (aComponent == owner.ctrl36) {
			return componentAt(32);
		}

		if (aComponent == owner.ctrl37) {
			return owner.ctrl36;
		}

		if (aComponent == owner.ctrl38) {
			return owner.ctrl37;
		}

		return owner.ctrl4;
	}

	// ==== Helper Methods ================================================

	// Get the nearest enabled component at or before the given position
	private JComponent componentAt(int aStart) {
		switch (aStart) {
		case 32: {
			if (owner.ctrl35.isEnabled()) {
				return owner.ctrl35;
			}
		}
		case 28: {
			if (owner.ctrl31.isEnabled()) {
				return owner.ctrl31;
			}
		}
		case 24: {
			if (owner.ctrl27.isEnabled()) {
				return owner.ctrl27;
			}
		}
		case 20: {
			if (owner.ctrl23.isEnabled()) {
				return owner.ctrl23;
			}
		}
		case 16: {
			if (owner.ctrl19.isEnabled()) {
				return owner.ctrl19;
			}
		}
		case 12: {
			if (owner.ctrl15.isEnabled()) {
				return owner.ctrl15;
			}
		}
		case 8: {
			if (owner.ctrl11.isEnabled()) {
				return owner.ctrl11;
			}
		}
		case 4: {
			if (owner.ctrl7.isEnabled()) {
				return owner.ctrl7;
			}
		}
		case 2: {
			if (owner.ctrl5.isEnabled()) {
				return owner.ctrl5;
			}
		}
		default:
			return owner.ctrl4;
		}
	}
}
