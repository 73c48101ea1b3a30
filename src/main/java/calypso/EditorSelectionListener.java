/*
 * Keeps a ChoiceDialog's confirmButton in step with its list by checking getSelectedIndices. The
 * button state is recomputed on every selection event, including those fired while the selection
 * is still adjusting.
 */
package calypso;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EditorSelectionListener implements ListSelectionListener {
    private final ChoiceDialog editor;

    EditorSelectionListener(ChoiceDialog editor) {
        this.editor = editor;
    }

    /** Enables the confirm button while any entry is selected. */
    public void valueChanged(ListSelectionEvent e) {
        e.getValueIsAdjusting();
        editor.confirmButton.setEnabled(editor.list.getSelectedIndices().length > 0);
    }
}
