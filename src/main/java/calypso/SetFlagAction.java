package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetFlagAction implements ActionListener {
    private final ChoiceDialog editor;

    SetFlagAction(ChoiceDialog editor) {
        this.editor = editor;
    }

    /** Sets the affirmative flag and closes the editor window. */
    public void actionPerformed(ActionEvent e) {
        editor.confirmed = true;
        ChoiceDialog.invokeClose(editor);
    }
}
