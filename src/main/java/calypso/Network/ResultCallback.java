package calypso.Network;

import java.util.Vector;

public interface ResultCallback 
{
	public boolean isActive();
	public void addItems(Vector lines);
	public void insertItem(Vector lines, int result);
	public void clear();
	public Vector filterItems(Vector entries);
	public void repaintStatus();
}
