/*
 * Starts a drag when a gesture is recognized on a JList, packing the current selection into a
 * ListTransferable and passing the given DragSourceHandler to receive the source events.
 */
package calypso.Utilities.dragndrop;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JList;

public class ListDragGestureHandler implements DragGestureListener
{
  DragSourceHandler listener;

  public ListDragGestureHandler( DragSourceHandler listener )
  {
    this.listener = listener;
  }

  public void dragGestureRecognized( DragGestureEvent e )
  {
    JList list = (JList)e.getComponent();

    ListTransferable transferable = createTransferable(list);

    e.startDrag( DragSource.DefaultCopyNoDrop, transferable, listener );
  }

  /**
   * With no selection the transferable holds one empty string rather than nothing, so a drop
   * target still gets a one-element Vector.
   */
  public ListTransferable createTransferable( JList list )
  {
    Object selectedObjects[] = list.getSelectedValues();

    ListTransferable t = new ListTransferable("");

    if ( selectedObjects.length > 0 )
      t = new ListTransferable( selectedObjects );

    return t;
  }

}
