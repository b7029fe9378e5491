/*
 * Formats a date relative to now: the same calendar day as today or as one day back gives the
 * localized today or yesterday label plus a time, and anything else gives the default-locale date
 * and time. The labels are read from app resources on first use and cached in static fields.
 */
package com.taltanix.base.utils;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils extends TimerUtils {


    static String                   todayLabel, yesterdayLabel;


    private static String getTodayLabel() {
        if (todayLabel == null) {
            todayLabel = Utils.getApp().getResources().getString(R.string.day_today);
        }
        return todayLabel;
    }

    private static String getYesterdayLabel() {
        if (yesterdayLabel == null) {
            yesterdayLabel = Utils.getApp().getResources().getString(R.string.day_yesterday);
        }
        return yesterdayLabel;
    }

    static final DateFormat defaultFormat      = DateFormat.getInstance();
    static final DateFormat dateTimeFormat    = DateFormat.getDateTimeInstance();
    static final DateFormat timeFormat = DateFormat.getTimeInstance();

    public static String formatSmartDate(Date date) {

        Date today = new Date();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is the current time minus one day of the year, which Calendar.add carries
        // across month and year boundaries.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(date, today)) {
            return String.format("%s %s", getTodayLabel(), timeFormat.format(date));
        } else if (isSameDay(date, yesterday.getTime())) {
            return String.format("%s %s", getYesterdayLabel(), timeFormat.format(date));
        } else {
            return dateTimeFormat.format(date);
        }
    }
}
