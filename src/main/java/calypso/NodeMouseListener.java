package calypso;

import java.awt.event.MouseEvent;

public interface NodeMouseListener {
    void onNodeMouse(NodeData node, MouseEvent event);
}
