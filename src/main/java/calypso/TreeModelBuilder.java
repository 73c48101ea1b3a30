/*
 * Builds the JTree for a database view. The constructor first creates a root node and a
 * DefaultTreeModel around it. It then runs a fixed sequence of five setup steps on that model, and
 * only after that wraps the model in a JTree. The connection and message settings are stored in
 * fields for the builder's use, and getTree hands out the finished tree.
 */
package calypso;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TreeModelBuilder {
    JTree tree;
    DatabaseConnection owner;
    Messages settings;
    DefaultMutableTreeNode root;
    DefaultTreeModel treeModel;

    public TreeModelBuilder(DatabaseConnection owner, Messages settings) {
        this.owner = owner;
        this.settings = settings;
        // The root's user object is a decoded label string.
        this.root = new DefaultMutableTreeNode(decodeString(""));
        this.treeModel = new DefaultTreeModel(this.root);

        // Runs before the JTree is constructed, so the tree is created over a model the setup
        // steps have already prepared.
        initialize();
        this.tree = new JTree(this.treeModel);
    }

    public JTree getTree() {
        return this.tree;
    }

    /**
     * The steps always run in this order, once per builder.
     */
    private void initialize() {
        setupFirst();
        setupSecond();
        setupThird();
        setupFourth();
        setupFifth();
    }

    private void setupFirst() {
    }

    static void setupSecond() {
    }

    static void setupThird() {
    }

    static void setupFourth() {
    }

    static void setupFifth() {
    }

    // XOR with a repeating five-value key
    private static String decodeString(String text) {
        // Same in-place XOR scheme as in ItemRecord but with a different five-key table, so
        // strings encoded for one decoder do not decode with the other.
        char[] chars = text.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        boolean looping = length > 1;
        while (true) {
            if (looping) {
                if (index >= length) {
                    return new String(chars);
                }
                looping = false;
                continue;
            }
            char[] buffer = chars;
            int pos = index;
            while (true) {
                char value = buffer[pos];
                int key;
                switch (index % 5) {
                    case 0 -> key = 15;
                    case 1 -> key = 53;
                    case 2 -> key = 109;
                    case 3 -> key = 3;
                    default -> key = 47;
                }
                buffer[pos] = (char) (value ^ key);
                index++;
                if (length != 0) {
                    looping = true;
                    break;
                }
                buffer = chars;
                pos = length;
            }
        }
    }

}
