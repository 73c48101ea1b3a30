package calypso;

import javax.swing.JPopupMenu;

public interface PopupMenuFactory {
    JPopupMenu createMenu(int menuType);
}
