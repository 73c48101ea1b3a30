package calypso.Network;

import java.util.Vector;

public interface ResultListener 
{
	public void onItems(Vector lines);
	public void onProgress(Vector lines, int mode);
	public void onUpdate(Vector lines);
	public void onDone();
	public void onStart();
	public void onStop();
}
