/*
 * Listens for selection changes in the profile dialog's tabbed pane. It reads the newly selected
 * component and checks whether it is a KeyEntryPanel while the dialog is flagged modified. The
 * listener changes no state in either case.
 */
package calypso;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	TabChangeListener(ProfileDialog profiledialog) {
    	this.owner = profiledialog;
	}
	
	public void stateChanged(ChangeEvent changeevent) {				
		owner.tabbedPane.getSelectedComponent();
		Component component = owner.tabbedPane.getSelectedComponent();

		if (component instanceof KeyEntryPanel && 
			owner.isModified()) {
			// nothing is done on a tab change
		}

		return;
	}
	
	private final ProfileDialog owner;

}
