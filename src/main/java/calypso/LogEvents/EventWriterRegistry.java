/*
 * Keeps one process-wide map from caller-chosen keys to event listeners. Each getOrCreate method
 * stores a new console writer, file writer, stream writer or ListenerRegistry only when the key is
 * absent; otherwise it returns what is already stored, so the first call for a key fixes its type.
 * getWriter only looks up and throws IllegalArgumentException for unknown keys.
 */
package calypso.LogEvents;

import calypso.LogEvents.Events.EventWriter.ConsoleEventWriter;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;
import calypso.LogEvents.Events.EventWriter.LogEventWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class EventWriterRegistry{
	 /**
	  * Shared by every caller through static access. HashMap does no locking, so calls from
	  * several threads must be synchronized by the caller. Keys are matched by equals and
	  * hashCode.
	  */
	 protected static Map writers=new HashMap();

	 
	 public static EventListener getWriter(Object key){
		 if (!writers.containsKey(key)) throw new IllegalArgumentException(
		 	decodeString(""));
		 
		 return (EventListener)writers.get(key);
	 }
	 
	 public static EventListener getOrCreateConsoleWriter(Object key){
		 if (!writers.containsKey(key)) writers.put(key,new ConsoleEventWriter());
		 
		 return (EventListener)writers.get(key);
	 }
	 
	 /**
	  * The constructor runs before put, so if opening the file throws IOException nothing is
	  * stored and a later call tries again. If the key already exists, fileName is ignored: after
	  * getOrCreateConsoleWriter(k), getOrCreateFileWriter(k, name) returns the console writer.
	  */
	 public static EventListener getOrCreateFileWriter(Object key, String fileName)
	 	throws IOException{
		 if (!writers.containsKey(key)) writers.put(key,new FileEventWriter(fileName));
		 
		 return (EventListener)writers.get(key);
	 }
	 
	 public static EventListener getOrCreateStreamWriter(Object key, Writer iow, String logName)
	 	throws IOException{
		 if (!writers.containsKey(key)) writers.put(key,new LogEventWriter(iow,logName));
		 
		 return (EventListener)writers.get(key);
	 }
	 
	 /**
	  * The cast throws ClassCastException if the key was first used for a writer rather than a
	  * listener registry.
	  */
	 public static ListenerRegistry getOrCreateListener(Object key){
		 if (!writers.containsKey(key)) writers.put(key,new ListenerRegistry());
		 
		 return (ListenerRegistry)writers.get(key);
	 }
	 
	 /**
	  * XORs each character with one of five mask characters chosen by position modulo 5; for
	  * example, index 7 uses the third mask because 7 % 5 = 2. The result has the same length, and
	  * applying the function again restores the input.
	  */
	 private static String decodeString(String src){
	      char source[]=src.toCharArray();
	      
	       for(int i=0, size=source.length; i<size; i++){
	          int mask;
	          
	           switch (i%5) {
	             case 0:
	                 mask="p".toCharArray()[0];
	                 break;
	             case 1:
	                 mask="@".toCharArray()[0];
	                 break;
	             case 2:
	                 mask="+".toCharArray()[0];
	                 break;
	             case 3:
	                 mask="9".toCharArray()[0];
	                 break;
	             default:
	                 mask="b".toCharArray()[0];
	          }
	          
	          source[i]=(char)(source[i]^mask);
	      }
	      
	      return new String(source);
	  }
}
