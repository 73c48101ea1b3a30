package calypso;

import javax.swing.event.TreeSelectionEvent;

public interface NodeSelectionListener {
    void onNodeSelect(NodeData node, TreeSelectionEvent event);
}
