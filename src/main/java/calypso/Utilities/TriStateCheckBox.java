package calypso.Utilities;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class TriStateCheckBox extends JCheckBox {
	public static final int DEFAULT_STATE = 0;
	public static final int MIXED_STATE = 1;

	private int state;

	public TriStateCheckBox(String text, int state) {
		super(text);
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		repaint();
	}

	public void setSelected(boolean b) {
		state = DEFAULT_STATE;
		super.setSelected(b);
		repaint();
	}

	protected void fireActionPerformed(ActionEvent event) {
		state = DEFAULT_STATE;
		super.fireActionPerformed(event);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (state == MIXED_STATE) {
			int h = getHeight();
			g.setColor(getForeground());
			g.fillRect(getInsets().left + 4, h / 2 - 1, 8, 2);
		}
	}
}
