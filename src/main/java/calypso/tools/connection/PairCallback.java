/*
 * Callback interface with two methods, each taking two untyped arguments.
 */
package calypso.tools.connection;

public interface PairCallback
{
   void onFirst(final Object arg1, final Object arg2);

   void onSecond(final Object arg1, final Object arg2);
}
