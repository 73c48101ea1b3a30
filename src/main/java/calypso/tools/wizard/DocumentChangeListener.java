/*
 * Tells a FileChooserPanel whether its watched document holds any non-blank text. Insert, remove
 * and attribute-change events all run the same full-document read and pass the resulting boolean
 * to FileChooserPanel.propagateState, so the panel's state follows every edit.
 */
package calypso.tools.wizard;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class DocumentChangeListener implements DocumentListener {
    private final FileChooserPanel panel;

    DocumentChangeListener(FileChooserPanel panel) {
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent event) {
        try {
            // The whole text, from offset 0 to the document length, is trimmed before its length
            // is tested. So "   " yields false and " a " yields true.
            FileChooserPanel.propagateState(panel, event.getDocument().getText(0, event.getDocument().getLength()).trim().length() > 0);
        }
        catch(BadLocationException ex) {
            System.err.println(decryptText("") + ex.getMessage());
        }
    }

    public void removeUpdate(DocumentEvent event) {
        try {
            FileChooserPanel.propagateState(panel, event.getDocument().getText(0, event.getDocument().getLength()).trim().length() > 0);
        }
        catch(BadLocationException ex) {
            System.err.println(decryptText("") + ex.getMessage());
        }
    }

    public void changedUpdate(DocumentEvent event) {
        try {
            FileChooserPanel.propagateState(panel, event.getDocument().getText(0, event.getDocument().getLength()).trim().length() > 0);
        }
        catch(BadLocationException ex) {
            System.err.println(decryptText("") + ex.getMessage());
        }
    }

    // decodes an obfuscated string with a repeating five-character XOR key
    private static String decryptText(String s) {
        char chars[] = s.toCharArray();
        // Empty input returns at once, before the key is used.
        if (chars.length == 0) return "";
        int i = chars.length;
        int j = 0;
        // k starts at 1 for input longer than one character, so the first pass only checks the
        // bound. After that, each inner pass handles exactly one character, because i is non-zero
        // here.
        int k = i > 1 ? 1 : 0;
        do {
            if(k == 0) {
                int l = j;
                do {
                    // Character j is combined with key character j mod 5, so position 7 uses key
                    // index 2.
                    chars[l] = (char)(chars[l] ^ "\003R\tln".charAt(j % 5));
                    j++;
                    if(i != 0) {
                        k = 1;
                        break;
                    }
                    chars = chars;
                    l = i;
                }
                while(true);
            }
            if(j >= i)
                return new String(chars);
            k = 0;
        }
        while(true);
    }
}
