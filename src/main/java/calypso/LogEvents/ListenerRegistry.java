/*
 * Fans each event out to its registered listeners while being a listener itself, so it can be
 * stored in EventWriterRegistry or nested inside another registry.
 */
package calypso.LogEvents;

import calypso.LogEvents.Events.LogEvent;

import java.util.ArrayList;
import java.util.Vector;

public class ListenerRegistry implements EventListener{
	protected ArrayList listeners;
	
	public ListenerRegistry(){
		listeners = new ArrayList();
	}
	
	public void addListener(EventListener writer){
		listeners.add(writer);
	}
	
	public void removeListener(EventListener writer){
		listeners.remove(writer);
	}

	public void onEvent(LogEvent evt){
		// Dispatches over a copy, so a listener that adds or removes listeners during onEvent only
		// changes later dispatches. Listeners run in registration order, a listener added twice
		// runs twice, and an exception from one skips the rest.
		ArrayList curListeners = (ArrayList)listeners.clone();
		
		for(int i=0, size=curListeners.size(); i<size; i++){
			EventListener writer = (EventListener)curListeners.get(i);
			writer.onEvent(evt);
		}
	}
	
	/**Not implemented.
	 * 
	 */
	public Vector getEventsForCodes(byte[] codes) {
		return null;
	}
	
}
