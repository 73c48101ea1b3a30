package calypso.Utilities.dragndrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ListTransferable implements Transferable {

  public final static DataFlavor localFlavor = DataFlavor.stringFlavor;

  public final static DataFlavor flavors[] = {localFlavor};
  private final static List flavorList = Arrays.asList(flavors);

  Vector items = new Vector();
  public static int flag = 0;

  public ListTransferable(String s) {
    items.add(s);
  }

  public ListTransferable(Object selectedItems[]) {
	  for ( int i=0; i<selectedItems.length; i++) {
        items.add( selectedItems[i] );
	}
  }

  /*
  ** Returns an object which represents the data to be transferred. The class
  ** of the object returned is defined by the representation class of the
  ** flavor.
  */
  public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {

    if ( !f.equals( localFlavor ) ) {
      throw new UnsupportedFlavorException(f);
    }

    return items;
  }

  /*
  ** Returns whether or not the specified data flavor is supported for this object.
  */
  public boolean isDataFlavorSupported(DataFlavor f) {
    return flavorList.contains(f);
  }

  /*
  ** Returns an array of DataFlavor objects indicating the flavors the data can
  ** be provided in. The array should be ordered according to preference for providing
  ** the data (from most richly descriptive to least descriptive).
  */
  public synchronized DataFlavor[] getTransferDataFlavors() {
    return flavors;
  }
}
