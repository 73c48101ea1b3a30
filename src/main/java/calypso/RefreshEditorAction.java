/*
 * Button handler that calls openFile on its ChoiceDialog each time it fires; all the work lies in
 * that dialog method.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshEditorAction implements ActionListener {
    private final ChoiceDialog editor;

    RefreshEditorAction(ChoiceDialog editor) {
        this.editor = editor;
    }

    /** Opens the editor's file. */
    public void actionPerformed(ActionEvent e) {
        editor.openFile();
    }
}
