/*
 * Draws each tree node with the default label and selection look, then replaces the icon with the
 * one from the node's NodeData user object when it has one.
 */
package calypso;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ModelIconTreeCellRenderer extends DefaultTreeCellRenderer {
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // The cast requires every node to be a DefaultMutableTreeNode; any other node type throws
    // ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

    if (node.getUserObject() instanceof NodeData) {
      setIcon(((NodeData)node.getUserObject()).getIcon());
    }
    return this;
  }
}
