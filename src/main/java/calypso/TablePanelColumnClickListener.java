package calypso;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers sorting when the user clicks a column header.
 */
class TablePanelColumnClickListener extends MouseAdapter {
    private final TablePanel target;

    TablePanelColumnClickListener(TablePanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int point = e.getX();
        int viewColumn = target.headerTable.getColumnModel().getColumnIndexAtX(point);
        int column = target.headerTable.convertColumnIndexToModel(viewColumn);
        System.out.println(decode("")
                + column + decode("")
                + e.getClickCount());
        if (column != -1 && e.getClickCount() == 1) {
            TablePanel.sortByColumnOf(target, column);
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
