package com.valtarex.utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarDlg_dayButton_actionAdapter implements ActionListener {
  CalendarDlg adaptee;

  CalendarDlg_dayButton_actionAdapter(CalendarDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.dayButton_actionPerformed(e);
  }
}
