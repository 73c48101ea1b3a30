package calypso.tools.reader.listener;

import calypso.tools.reader.event.ReadEvent;

/**
 * Interfaccia in ascolto su <code>FileTokenReader</code>;
 * ogni oggetto correlato a questa interfaccia ricevera' dunque un
 * <code>ReadEvent</code> con il vettore di tokens
 * parsati a partire da un dato stream di file
 * @see calypso.tools.reader.FileTokenReader
 * @see calypso.tools.reader.event.ReadEvent
 */
public interface ReadListener {
  /**
   * Entry point evento
   * @param e evento scatenato dal reader
   */
  public void onReadEvent(ReadEvent e);
}
