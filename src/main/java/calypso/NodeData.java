package calypso;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class NodeData {
    private int type;
    private Object data;
    private String label;
    private String tooltip;
    private String iconName;
    private int menuType;
    private Icon icon;

    public NodeData(int type, Object data, String label, String tooltip, String iconName, int menuType) {
        this.type = type;
        this.data = data;
        this.label = label;
        this.tooltip = tooltip;
        this.iconName = iconName;
        this.menuType = menuType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getDescription() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Icon getIcon() {
        if (icon == null && iconName != null && iconName.length() > 0) {
            URL url = NodeData.class.getResource(iconName);
            if (url != null)
                icon = new ImageIcon(url);
        }
        if (icon == null)
            return UIManager.getIcon("Tree.leafIcon");
        return icon;
    }

    public String toString() {
        return label;
    }
}
