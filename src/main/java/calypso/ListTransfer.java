/*
 * Moves entries from one JList to another. Both lists must use DefaultListModel, or the casts
 * throw. Each moved entry goes to the position findInsertionIndex picks, so a target already in
 * case-insensitive order stays ordered. moveSelected copies all selected entries first and only
 * then deletes them from the source. moveAll takes the head of the source until the source is
 * empty.
 */
package calypso;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class ListTransfer {

    public static void moveSelected(JList source, JList target) {
        int mode = AbstractNodeSession.mode;
        DefaultListModel sourceModel = (DefaultListModel) source.getModel();
        DefaultListModel targetModel = (DefaultListModel) target.getModel();
        // Indices are captured before any model change; JList returns them in ascending order,
        // which the back-to-front removal relies on.
        int[] selected = source.getSelectedIndices();

        // copy every selected element into the target in sorted position
        int index = 0;
        boolean looping = mode == 0;
        while (true) {
            if (looping) {
                if (index >= selected.length) {
                    break;
                }
                looping = false;
                continue;
            }
            // The target position is recomputed for each entry, so earlier insertions from this
            // same move are taken into account.
            Object value = sourceModel.elementAt(selected[index]);
            int pos = findInsertionIndex(value, targetModel);
            if (pos < targetModel.getSize()) {
                targetModel.insertElementAt(sourceModel.elementAt(selected[index]), pos);
                if (mode != 0) {
                    targetModel.addElement(sourceModel.elementAt(selected[index]));
                }
            } else {
                targetModel.addElement(sourceModel.elementAt(selected[index]));
            }
            index++;
            looping = true;
        }

        // remove from the back so the remaining selected indices stay valid
        index = selected.length - 1;
        boolean removedAll = mode == 0;
        while (true) {
            if (removedAll) {
                if (index < 0) {
                    break;
                }
                removedAll = false;
                continue;
            }
            sourceModel.remove(selected[index]);
            index--;
            removedAll = true;
        }
        // Selects the first remaining source entry so another move can follow without a click; an
        // emptied source keeps no selection.
        if (sourceModel.getSize() > 0) {
            source.setSelectedIndex(0);
        }
    }

    public static void moveAll(JList source, JList target) {
        int mode = AbstractNodeSession.mode;
        DefaultListModel sourceModel = (DefaultListModel) source.getModel();
        DefaultListModel targetModel = (DefaultListModel) target.getModel();

        boolean looping = mode == 0;
        while (true) {
            if (looping) {
                if (sourceModel.getSize() <= 0) {
                    break;
                }
                looping = false;
                continue;
            }
            // Always works on index 0, because removing the head below shifts the next entry to
            // the front.
            int index = findInsertionIndex(sourceModel.elementAt(0), targetModel);
            if (index < targetModel.getSize()) {
                targetModel.insertElementAt(sourceModel.elementAt(0), index);
                if (mode != 0) {
                    targetModel.addElement(sourceModel.elementAt(0));
                }
            } else {
                targetModel.addElement(sourceModel.elementAt(0));
            }
            // Removal comes after insertion, since the insert reads the element at index 0 again.
            sourceModel.remove(0);
            looping = true;
        }
    }

    // index of the first element not ordered before the object (ignoring case), or the size if none
    private static int findInsertionIndex(Object object, DefaultListModel model) {
        // Example: target [apple, Cherry] and object banana compares greater than apple and less
        // than Cherry, so the result is 1.
        int mode = AbstractNodeSession.mode;
        int result = model.getSize();
        int index = 0;

        boolean searching = mode == 0;
        while (true) {
            if (!searching) {
                // A result below 1 means the object sorts before or equal to the element, so a new
                // entry goes ahead of an existing equal one.
                if (object.toString().compareToIgnoreCase(model.getElementAt(index).toString()) < 1) {
                    result = index;
                    if (mode == 0) {
                        return result;
                    }
                }
                index++;
                searching = true;
                continue;
            }
            // For an empty model the loop ends at once and returns size 0, which callers treat as
            // append.
            if (index >= model.getSize()) {
                return result;
            }
            searching = false;
        }
    }

}
