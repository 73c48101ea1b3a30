package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFlagAction implements ActionListener {
    private final ChoiceDialog editor;

    ClearFlagAction(ChoiceDialog editor) {
        this.editor = editor;
    }

    /** Sets the negative flag and closes the editor window. */
    public void actionPerformed(ActionEvent e) {
        // The flag is set before closing, so code reading confirmed after the window closes sees
        // false.
        editor.confirmed = false;
        ChoiceDialog.invokeClose(editor);
    }
}
