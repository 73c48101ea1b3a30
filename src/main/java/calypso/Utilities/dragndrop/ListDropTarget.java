/*
 * Accepts drops onto a JList whose model is a DefaultListModel and appends each dropped item the
 * model does not already hold. During dragOver a drag is accepted only when it offers
 * ListTransferable.localFlavor and its action includes copy; drop also requires a local transfer
 * and a source that allows copy. The data is read as the Vector that
 * ListTransferable.getTransferData returns.
 */
package calypso.Utilities.dragndrop;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class ListDropTarget implements DropTargetListener {
  JList list = null;

  public ListDropTarget(javax.swing.JList list) {
	this.list = list;
  }

  public void dragEnter( DropTargetDragEvent e ) {
    boolean acceptable = isAcceptable(e);
  }

  public void dragOver( DropTargetDragEvent e ) {
    boolean acceptable = isAcceptable(e);
    if ( !acceptable )
	  e.rejectDrag();
    else
      e.acceptDrag( e.getDropAction() );
  }

  public void dropActionChanged( DropTargetDragEvent e ) {
  }

  public void dragExit( DropTargetEvent e ) {
  }

  public void drop( DropTargetDropEvent e ) {
    DataFlavor f = getDropFlavor(e);
    if ( f==null ) {
      e.rejectDrop();
      return;
    }

    int ra = e.getDropAction();
    int sa = e.getSourceActions();
    // This check uses the source actions, not the requested action in ra, and it restores the
    // default cursor before rejecting.
    if ( (sa & DnDConstants.ACTION_COPY ) == 0 ) {
     	list.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      	e.rejectDrop();
		return;
    }

    // Acceptance has to come before getTransferData; each later failure ends with
    // dropComplete(false).
    e.acceptDrop( DnDConstants.ACTION_COPY );

    Vector data = null;
    try {
      data = (Vector)e.getTransferable().getTransferData( f );
    } catch (Exception ex) {
      ex.printStackTrace();
      e.dropComplete(false);
        return;
    }

    if ( data == null ) {
      e.dropComplete(false);
	  return;
    }

    // Add the data arriving to the receiving JList
    DefaultListModel model = (DefaultListModel)list.getModel();

    // contains compares with equals, so repeats are skipped: dropping [a, b] onto a list holding
    // [b] gives [b, a].
    for (int i=0; i<data.size(); i++)
      if (!model.contains(data.get(i)))
        model.addElement(data.get(i));

    e.dropComplete(true);

	if (ListTransferable.flag != 0)
      e.dropComplete(false);

    return;
  }

  private boolean isAcceptable( DropTargetDragEvent e ) {
    if ( !e.isDataFlavorSupported( ListTransferable.localFlavor ) )
	  return false;

    if ( (e.getDropAction() & DnDConstants.ACTION_COPY) == 0 ) {
      return false;
				}

    return true;
  }

  /**
   * Returns null for a non-local transfer even when the flavor matches, which makes drop reject
   * it.
   */
  private DataFlavor getDropFlavor( DropTargetDropEvent e ) {
    DataFlavor f = null;
    if ( e.isLocalTransfer() == true && e.isDataFlavorSupported( ListTransferable.localFlavor  ) ) {
      f = ListTransferable.localFlavor;
    }

    return f;
  }

}
