/*
 * Handles the source side of a drag that ListDragGestureHandler starts from a list. It sets the
 * drag cursor by whether the drop action includes copy, prints a message on most events, and on
 * drop end reports success or failure. It shares static counters with ListTransferable (flag) and
 * BaseDialog (state), which it reads and increments. The owning dialog is consulted only when a
 * drop fails.
 */
package calypso.Utilities.dragndrop;

import calypso.BaseDialog;
import calypso.Network.Dialogs.ProxyEntryDialog;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public class DragSourceHandler implements DragSourceListener {

  ProxyEntryDialog owner = null;
  public DragSourceHandler(ProxyEntryDialog owner) {
    this.owner = owner;
  }

  public void dragEnter(DragSourceDragEvent e) {
    DragSourceContext ctx = e.getDragSourceContext();
    int dropAction = e.getDropAction();

    System.out.println(decode("")+dropAction);

    // A copy-capable action first gets the copy-drop cursor and keeps it when flag is 0; otherwise
    // state is incremented and execution falls through, so the no-drop cursor replaces it.
    if ((dropAction & DnDConstants.ACTION_COPY) != 0) {
      ctx.setCursor(DragSource.DefaultCopyDrop);
      if (ListTransferable.flag == 0)
        return;
      BaseDialog.state++;
    }

    ctx.setCursor(DragSource.DefaultCopyNoDrop);
  }

  public void dragOver(DragSourceDragEvent e) {
    DragSourceContext ctx = e.getDragSourceContext();
    System.out.println(decode(""));
    int sa = ctx.getSourceActions();
    int ua = e.getUserAction();
    int da = e.getDropAction();
    int ta = e.getTargetActions();
	// Once state is nonzero, every drag-over event increments the shared flag, which
	// ListDropTarget.drop also reads.
	if (BaseDialog.state != 0)
	  ListTransferable.flag++;
  }

  public void dropActionChanged(DragSourceDragEvent e) {}

  public void dragExit(DragSourceEvent e) {
    DragSourceContext ctx = e.getDragSourceContext();
    System.out.println(decode(""));
  }

  public void dragDropEnd(DragSourceDropEvent e) {
    // A failed drop from a confirmed owner with flag 0 prints one message and returns; a confirmed
    // owner with nonzero flag prints that message and then the second one; an unconfirmed owner
    // prints only the second.
    if (!e.getDropSuccess()) {
      if(owner.isConfirmed()) {
         System.err.println(decode(""));
         if (ListTransferable.flag == 0)
	       return;
      }
      System.err.println(decode(""));
      return;
    }

    System.err.println(decode("")+e.getDropAction());
    return;
  }

  /**
   * XORs each character with one of five fixed keys chosen by its position modulo 5 and returns a
   * new string; XOR is its own inverse, so applying it twice restores the input, and empty input
   * returns at once.
   */
  private static String decode(String str) {

    char[] chars = str.toCharArray();
    if (chars.length == 0) return "";

    int key;
    int len = chars.length;

    for(int i=0; i<len; i++) {

      switch (i % 5) {
        case 0: key = '!'; break;
        case 1: key = '\u0012'; break;
        case 2: key = '\u0010'; break;
        case 3: key = 'G'; break;
        default: key = 'H'; break;
      }

      chars[i] ^= key;
    }

    return new String(chars);
  }

}
