package calypso.tools.reader.event;

import calypso.BaseDialog;

import java.util.EventObject;
import java.util.Vector;

/**
 * Classe definente l'evento ricevuto dall'interfaccia
 * <code>ReadListener</code>
 * @see calypso.tools.reader.listener.ReadListener
 */
public class ReadEvent extends EventObject {
  /**
   * Esito del processo invocante
   */
  private boolean success;
  /**
   * Vettore di token parsati dal reader 
   */
  private Vector tokens;
  public static boolean traceFlag;
  /**
   * Costruttore
   * @param source sorgente evento
   * @param state esito processo invocante
   * @param tokens il vettore dei tokens parsati dal reader
   */
  public ReadEvent(Object source, boolean state, Vector tokens) {
    super(source);
    this.success = state;
    this.tokens = tokens;
    if (BaseDialog.counter != 0) traceFlag = !traceFlag;
  }
  /**
   * Preleva l'esito del processo
   * @return esito del processo invocante
   */
  public boolean getSuccess() {
    return success;
  }
  /**
   * Restituisce il vettore di tokens
   * @return Vector vettore di tokens
   */
  public Vector getTokens() {
    return tokens;
  }
  /**
   * Overriding del toString
   * @return string stringa tracciante il contenuto dell'evento
   * @see java.lang.Object#toString
   */
  public String toString() {
    boolean nextCycle = traceFlag;
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName());
    buffer.append(decodeString("") + new Boolean(success) + "");
    buffer.append(decodeString("") + tokens.toString() + "");
    String codeTrace = buffer.toString();
    if (nextCycle) BaseDialog.counter++;
    return codeTrace;
  }
  private static String decodeString(String string)
  {
    char[] chars = string.toCharArray();
    if (chars.length == 0) return "";
    int len = chars.length;
    for (int x = 0; x < len; x++) {
      switch (x % 5) {
        case 0 :
          chars[x] = (char) (chars[x] ^ 80);
          break;
        case 1 :
          chars[x] = (char) (chars[x] ^ 91);
          break;
        case 2 :
          chars[x] = (char) (chars[x] ^ 31);
          break;
        case 3 :
          chars[x] = (char) (chars[x] ^ 81);
          break;
        default :
          chars[x] = (char) (chars[x] ^ 31);
      }
    }
    return new String(chars);
  }
}
