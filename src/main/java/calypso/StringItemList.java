/*
 * Read-only wrapper that copies the elements of the given Vector into its own Vector and returns
 * them by index as strings.
 */
package calypso;

import java.util.Vector;

public class StringItemList {
	  private Vector items=null;

	  public StringItemList(Vector messages) {
		  items=new Vector(10);
		  for(int i=0;i<messages.size();i++) {
			  items.add(messages.elementAt(i));
		  }
	  }

	  // No-op.
	  public void clear() {
	  }

	  // No-op.
	  public void addItem(String item) {
	  }

	  public String getItem(int index) {
	    // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException, and a null element
	    // throws NullPointerException.
	    return items.elementAt(index).toString();
	  }
	  
}
