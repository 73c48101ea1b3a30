package calypso;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ResizableDialog extends BaseDialog {
  JPanel contentPanel;
  protected Rectangle scrollBounds;
  boolean autoResize = true;

  /**Constructor for the ResizableDialog object*/
  public ResizableDialog( JFrame parent, Session remoteSession, Dimension dim, boolean modal) {
    super(parent, remoteSession, new Dimension(795, 555),  modal );
  }

  /**
   *  Sets the contentPanel attribute of the ResizableDialog object
   *
   * @param  panel  The new contentPanel value
   */
  protected void setContentPanel( JPanel panel) {
    contentPanel = panel;
  }

  /** Listener for resize event
   *
   * @param  event  The resize event
   */
  void onResized( ComponentEvent event) {
    try {
      Component components[] = contentPanel.getComponents();
      JScrollPane scroller = null;
      for ( int i = 0; i < components.length; i++ ) {
        if ( components[i].isVisible() && components[i] instanceof javax.swing.JScrollPane ) {
          scroller = (JScrollPane) components[i];
        }
      }

      // -- autosize the table columns
      ((BaseTable) scroller.getViewport().getComponent( 0)).sizeColumns( scroller.getWidth());
      return;

    } catch ( Exception e ) {
      if (AppState.isVerboseEnabled()) {
        System.out.print( decode("")  + e.toString());
      }
    }
  }

  /** Remembers the bounds of the last visible scroll pane */
  void captureScrollBounds() {
    Component components[] = contentPanel.getComponents();
    // -- a non-zero mode handles the first component before the bound is checked
    boolean skipCheck = DebugFlags.mode != 0;
    for ( int i = 0; skipCheck || i < components.length; i++ ) {
      skipCheck = false;
      if ( components[i].isVisible() && components[i] instanceof javax.swing.JScrollPane ) {
        scrollBounds = ((JScrollPane) components[i]).getBounds();
      }
    }
  }
  private static String decode(String s) {
  char ac[];
  int i = (ac = s.toCharArray()).length;
  if (i == 0) return "";
  int j = i <= 1 ? 0 : 1;
  int k = 0;
  do
    if(j != 0)
    {
      if(k >= i)
        return new String(ac);
      j = 0;
    } else
    {
      char c = ac[k];
      byte byte0 = 0;
      switch(k % 5)
      {
      case 0: // '\0'
        byte0 = 58;
        break;

      case 1: // '\001'
        byte0 = 88;
        break;

      case 2: // '\002'
        byte0 = 13;
        break;

      case 3: // '\003'
        byte0 = 86;
        break;

      case 4: // '\004'
      default:
        byte0 = 37;
        break;
      }
      ac[k] = (char)(c ^ byte0);
      if(i != 0)
        j = 1;
      k++;
    }
  while(true);
  }
}
