package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SelectionResizeListener extends ComponentAdapter {
    private final SelectionDialog target;
    
    SelectionResizeListener(SelectionDialog dialog) {
        target = dialog;
    }
    
    public void componentResized(ComponentEvent event) {
        target.onResized(event);
    }
}
