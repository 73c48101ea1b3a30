package com.valtarex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class CalendarDlgTest {
    static int enabledDays(CalendarDlg dlg) {
        int n = 0;
        for (JButton b : dlg.dayButtons) if (b.isEnabled()) n++;
        return n;
    }

    @Test
    void spinnersRebuildTheMonthAndADayPicksTheDate() {
        CalendarDlg dlg = new CalendarDlg(null, new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTime());
        assertEquals(2, ((Number) dlg.jSpinnerMonth.getValue()).intValue());
        assertEquals(29, enabledDays(dlg));
        dlg.jSpinnerYear.setValue(2023);
        assertEquals(28, enabledDays(dlg));
        dlg.jSpinnerMonth.setValue(12);
        assertEquals(31, enabledDays(dlg));
        for (JButton b : dlg.dayButtons) if (b.getText().equals("31")) b.doClick();
        assertEquals(new GregorianCalendar(2023, Calendar.DECEMBER, 31).getTime(), dlg.getDate());
        assertFalse(dlg.isVisible());
    }
}
