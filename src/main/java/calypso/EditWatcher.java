/*
 * Document listener that calls setModified(true) on a ProfileDialog whenever text is inserted into
 * or removed from a watched document.
 */
package calypso;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditWatcher implements DocumentListener {
    private final ProfileDialog panel;

    EditWatcher(ProfileDialog panel) {
        this.panel = panel;
    }

    /** Any insertion or removal marks the panel modified. */
    public void insertUpdate(DocumentEvent e) {
        panel.setModified(true);
    }

    public void removeUpdate(DocumentEvent e) {
        panel.setModified(true);
    }

    /**
     * Attribute-only changes are ignored, so they never mark the panel modified.
     */
    public void changedUpdate(DocumentEvent e) {}
}
