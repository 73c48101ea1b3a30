/*
 * Relays each change event it receives to the CalendarDlg given to its constructor, by calling
 * that dialog's jSpinnerMonth_stateChanged with the same event.
 */
package com.valtarex.utilities;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CalendarDlg_jSpinnerMonth_changeAdapter implements ChangeListener {
  CalendarDlg adaptee;

  CalendarDlg_jSpinnerMonth_changeAdapter(CalendarDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jSpinnerMonth_stateChanged(e);
  }
}
