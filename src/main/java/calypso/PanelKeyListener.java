package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Prints the selected tab index and consumes the Delete key on the tabs panel.
 */
class PanelKeyListener extends KeyAdapter {
    private final KeyEntryPanel target;

    PanelKeyListener(KeyEntryPanel target) {
        this.target = target;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            System.out.println(decode(""));
            System.out.println(decode("") + target.tabs.getSelectedIndex());
            e.consume();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyReleased(KeyEvent e) {}

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
