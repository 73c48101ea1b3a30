/*
 * Read-only view of a titled entry with a selected value and a list of items.
 */
package calypso;

import java.util.Vector;

public interface ItemInfo {
    String getTitle();

    String getDescription();

    int getSelected();

    Vector getItems();

}
