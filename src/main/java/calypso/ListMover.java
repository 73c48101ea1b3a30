/*
 * Moves entries between two pairs of index-aligned Vectors, one holding names and one holding
 * values, driven by a JList's selection. moveSelected and moveAll do the moving and record each
 * moved value in the shared movedItems. The Into variants then copy those records to the caller's
 * collection, so the copy must follow directly after the move it wraps.
 */
package calypso;

import java.util.Vector;

import javax.swing.JList;

public class ListMover extends Calypso {
    /**
     * Cleared only when a move passes the selection check; after a false return it still holds the
     * previous move's values.
     */
    static Vector movedItems = new Vector();
    
    /**
     * Requires a selection. Each selected value is cast to String and matched against sourceNames
     * with compareTo. A match is removed from both source Vectors at the same index so they stay
     * aligned. Example: names [a, b, c] with b selected moves b and its value to the targets,
     * leaving [a, c].
     */
    public static boolean moveSelected(Vector sourceNames, Vector sourceValues, Vector targetNames, Vector targetValues, JList list) {
        int flag = DebugFlags.flag;
        
        if (list.getSelectedIndex() < 0) return false;
        
        movedItems.clear();
        
        list.getSelectedIndices();
        Object[] selected = list.getSelectedValues();
        
        // with the flag set, each loop runs its first pass without the bounds check
        for (int index = 0; (flag != 0 && index == 0) || index < selected.length; index++) {
            String name = (String) selected[index];
            
            for (int position = 0; (flag != 0 && position == 0) || position < sourceNames.size(); position++) {
                String candidate = sourceNames.get(position).toString();
                
                if (candidate.compareTo(name) != 0) continue;
                
                targetNames.addElement(candidate);
                targetValues.addElement(sourceValues.get(position));
                movedItems.add(sourceValues.get(position));
                
                sourceNames.remove(position);
                sourceValues.remove(position);
                
                // With the flag at 0, only the first source entry with an equal name moves for
                // each selected value.
                if (flag == 0) break;
            }
        }
        
        return true;
    }
    
    /**
     * On success, appends the values just recorded in movedItems to collected; on failure,
     * collected is left untouched.
     */
    public static boolean moveSelectedInto(Vector sourceNames, Vector sourceValues, Vector targetNames, Vector targetValues, JList list, Vector collected) {
        int flag = DebugFlags.flag;
        boolean moved = moveSelected(sourceNames, sourceValues, targetNames, targetValues, list);
        
        if (moved) for (int index = 0; (flag != 0 && index == 0) || index < movedItems.size(); index++) {
            collected.add(movedItems.get(index));
        }
        
        return moved;
    }
    
    /**
     * Needs some selection to run but ignores which items are selected, moving every source entry
     * from the front, so target order matches source order.
     */
    public static boolean moveAll(Vector sourceNames, Vector sourceValues, Vector targetNames, Vector targetValues, JList list) {
        int flag = DebugFlags.flag;
        if (list.getSelectedIndex() < 0) return false;
        
        movedItems.clear();
        
        // with the flag set, the first pass runs without the size check
        boolean skipCheck = flag != 0;
        while (skipCheck || sourceValues.size() > 0) {
            skipCheck = false;
            targetNames.addElement(sourceNames.get(0).toString());
            targetValues.addElement(sourceValues.get(0));
            movedItems.add(sourceValues.get(0));
            sourceNames.remove(0);
            sourceValues.remove(0);
        }
        
        return true;
    }
    
    public static boolean moveAllInto(Vector sourceNames, Vector sourceValues, Vector targetNames, Vector targetValues, JList list, Vector collected) {
        int flag = DebugFlags.flag;
        boolean moved = moveAll(sourceNames, sourceValues, targetNames, targetValues, list);
        
        if (moved) for (int index = 0; (flag != 0 && index == 0) || index < movedItems.size(); index++) {
            collected.add(movedItems.get(index));
        }
        
        return moved;
    }
}
