package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    private final ReportSelectionDialog target;
    
    ResizeListener(ReportSelectionDialog dialog) {
        target = dialog;
    }
    
    public void componentResized(ComponentEvent event) {
        target.onResized(event);
    }
}
