package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Handles resize events for the resizable panel.
 */
class ResizablePanelResizeListener extends ComponentAdapter {
    private final ResizableDialog target;

    ResizablePanelResizeListener(ResizableDialog target) {
        this.target = target;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        target.onResized(e);
    }
}
