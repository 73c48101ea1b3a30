/*
 * Turns tree selection changes into onNodeSelect calls on the navigation tree's node handler,
 * passing the selected node's NodeData.
 */
package calypso;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {
    private final NavigationTree tree;

    TreeSelectionHandler(NavigationTree tree) {
        this.tree = tree;
    }

    public void valueChanged(TreeSelectionEvent event) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // The last selected component is null when the selection is cleared, and that case is
        // ignored.
        if (treeNode == null) {
            return;
        }
        // Nodes whose user object is not NodeData, such as a plain label node, produce no
        // callback.
        if (treeNode.getUserObject() instanceof NodeData) {
            NodeData oNodeData = (NodeData) treeNode.getUserObject();
            tree.nodeHandler.onNodeSelect(oNodeData, event);
        }
    }
}
