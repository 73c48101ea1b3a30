package com.valtarex.utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class CalendarDlg extends JDialog {
  JPanel jPanelMain = new JPanel();
  JPanel jPanelTop = new JPanel();
  JPanel jPanelDays = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  GridLayout gridLayout1 = new GridLayout(6, 7);
  JSpinner jSpinnerMonth = new JSpinner(new SpinnerNumberModel(1, 1, 12, 1));
  JSpinner jSpinnerYear = new JSpinner(new SpinnerNumberModel(2000, 1, 9999, 1));
  JButton[] dayButtons = new JButton[42];
  Calendar calendar = Calendar.getInstance();
  Date date = null;

  public CalendarDlg(Window owner, Date initial) {
    super(owner, ModalityType.APPLICATION_MODAL);
    if (initial != null)
      calendar.setTime(initial);
    try {
      jbInit();
      pack();
      setLocationRelativeTo(owner);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jPanelMain.setLayout(borderLayout1);
    jPanelTop.setLayout(flowLayout1);
    jPanelDays.setLayout(gridLayout1);
    jSpinnerMonth.setValue(Integer.valueOf(calendar.get(Calendar.MONTH) + 1));
    jSpinnerYear.setValue(Integer.valueOf(calendar.get(Calendar.YEAR)));
    jSpinnerYear.setEditor(new JSpinner.NumberEditor(jSpinnerYear, "0"));
    jSpinnerMonth.addChangeListener(new CalendarDlg_jSpinnerMonth_changeAdapter(this));
    jSpinnerYear.addChangeListener(new CalendarDlg_jSpinnerYear_changeAdapter(this));
    for (int i = 0; i < dayButtons.length; i++) {
      dayButtons[i] = new JButton();
      dayButtons[i].addActionListener(new CalendarDlg_dayButton_actionAdapter(this));
      jPanelDays.add(dayButtons[i], null);
    }
    jPanelTop.add(jSpinnerMonth, null);
    jPanelTop.add(jSpinnerYear, null);
    jPanelMain.add(jPanelTop, BorderLayout.NORTH);
    jPanelMain.add(jPanelDays, BorderLayout.CENTER);
    getContentPane().add(jPanelMain, null);
    fillDays();
  }

  void jSpinnerMonth_stateChanged(ChangeEvent e) {
    fillDays();
  }

  void jSpinnerYear_stateChanged(ChangeEvent e) {
    fillDays();
  }

  void fillDays() {
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, ((Number)jSpinnerYear.getValue()).intValue());
    calendar.set(Calendar.MONTH, ((Number)jSpinnerMonth.getValue()).intValue() - 1);
    int first = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
    int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < dayButtons.length; i++) {
      int day = i - first + 1;
      boolean inMonth = day >= 1 && day <= days;
      dayButtons[i].setText(inMonth ? String.valueOf(day) : "");
      dayButtons[i].setEnabled(inMonth);
    }
  }

  void dayButton_actionPerformed(ActionEvent e) {
    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JButton)e.getSource()).getText()));
    date = calendar.getTime();
    setVisible(false);
  }

  public Date getDate() {
    return date;
  }
}
