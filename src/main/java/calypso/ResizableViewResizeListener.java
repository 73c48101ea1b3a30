package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Handles resize events for the resizable view.
 */
class ResizableViewResizeListener extends ComponentAdapter {
    private final ResizableDialog target;

    ResizableViewResizeListener(ResizableDialog target) {
        this.target = target;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        target.onResized(e);
    }
}
