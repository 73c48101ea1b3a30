package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Consumes the Delete key so it has no default effect on the tabs panel.
 */
class TabsPanelDeleteKeyListener extends KeyAdapter {
    private final KeyEntryPanel target;

    TabsPanelDeleteKeyListener(KeyEntryPanel target) {
        this.target = target;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            e.consume();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyReleased(KeyEvent e) {}
}
