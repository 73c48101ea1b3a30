/*
 * Renders each list entry as an opaque label in the list's colours, painting a selected entry red
 * when the owning dialog's highlighted contains its text. When BaseDialog.state is nonzero, each
 * call also toggles the shared flipped flag.
 */
package calypso.tools.nvidia;

import calypso.BaseDialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class HighlightCellRenderer extends JLabel implements ListCellRenderer {
  /**
   * highlighted is read at paint time, so entries added after installation show on the next
   * repaint.
   */
  private final BatchActionDialog owner;

  HighlightCellRenderer(BatchActionDialog source) {
    owner = source;
  }

  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean selected,
                                                boolean focused) {
    boolean flag = BatchActionDialog.flipped;
    String text = value.toString();

    setText(text);

    if (selected) {
      // contains compares with equals, so a match requires highlighted to hold a string equal to
      // the entry's text.
      if (owner.highlighted.contains(text)) {
        setBackground(Color.RED);

        if (flag) {
          setBackground(list.getSelectionBackground());
        }
      } else {
        setBackground(list.getSelectionBackground());
      }

      setForeground(list.getSelectionForeground());

      if (flag) {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    setEnabled(list.isEnabled());
    setFont(list.getFont());
    // A JLabel paints its background only when opaque.
    setOpaque(true);

    if (BaseDialog.state != 0) {
      // Toggles the flag for every dialog on each painted cell.
      BatchActionDialog.flipped = !flag;
    }

    return this;
  }
}
