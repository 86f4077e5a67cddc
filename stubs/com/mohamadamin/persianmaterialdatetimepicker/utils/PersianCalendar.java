/*
 * Stand-in for PersianCalendar of the PersianMaterialDateTimePicker library (com.mohamadamin), which no
 * registry here serves. It keeps the library's class name and only the members the app calls; the Jalali
 * (Solar Hijri) arithmetic is done by ICU4J's com.ibm.icu.util.PersianCalendar. As in the library, a new
 * instance reads its time in GMT until setTimeZone is called, and the Persian month counts from 0
 * (Farvardin is 0).
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class PersianCalendar extends GregorianCalendar {

    public PersianCalendar() {
        setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /** The Jalali date of this calendar's wall-clock day in its own time zone. */
    private com.ibm.icu.util.PersianCalendar jalali() {
        com.ibm.icu.util.PersianCalendar jalali =
                new com.ibm.icu.util.PersianCalendar(com.ibm.icu.util.TimeZone.GMT_ZONE);
        long millis = getTimeInMillis();
        jalali.setTimeInMillis(millis + getTimeZone().getOffset(millis));
        return jalali;
    }

    public int getPersianYear() {
        return jalali().get(com.ibm.icu.util.Calendar.YEAR);
    }

    /** 0 to 11. */
    public int getPersianMonth() {
        return jalali().get(com.ibm.icu.util.Calendar.MONTH);
    }

    public int getPersianDay() {
        return jalali().get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
    }

    /** yyyy/MM/dd HH:mm:ss, the month counted from 1. */
    public String getPersianShortDateTime() {
        com.ibm.icu.util.PersianCalendar jalali = jalali();
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d",
                jalali.get(com.ibm.icu.util.Calendar.YEAR), jalali.get(com.ibm.icu.util.Calendar.MONTH) + 1,
                jalali.get(com.ibm.icu.util.Calendar.DAY_OF_MONTH),
                get(HOUR_OF_DAY), get(MINUTE), get(SECOND));
    }
}
