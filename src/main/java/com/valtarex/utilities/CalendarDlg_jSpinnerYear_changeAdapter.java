/*
 * Relays each change event it receives to the CalendarDlg given to its constructor, by calling
 * that dialog's jSpinnerYear_stateChanged with the same event.
 */
package com.valtarex.utilities;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CalendarDlg_jSpinnerYear_changeAdapter implements ChangeListener {
  CalendarDlg adaptee;

  CalendarDlg_jSpinnerYear_changeAdapter(CalendarDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jSpinnerYear_stateChanged(e);
  }
}
