/*
 * Formats the current time and parses date strings with a shared default pattern. Every use of
 * that one formatter is guarded by synchronized. It also compares two dates by calendar day.
 */
package com.taltanix.base.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式相关工具类
 * */
public class TimerUtils {

    /**默认的DateFormat*/
    static final DateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取系统的当前时间
     * @return 格式化后的当前时间
     */
    public static String getCurrentDateTime(){
        Calendar cal = Calendar.getInstance();
        // The lock is needed because defaultFormat is a single static formatter shared by all
        // threads.
        synchronized (defaultFormat) {
            return defaultFormat.format(cal.getTime());
        }
    }

    /**
     * 字符串时间解析，解析失败或为空时返回当前时间
     * @param strDate
     * @param dateFormat 为null时使用默认格式
     */
    private static Date parseDateWithFormat(String strDate,DateFormat dateFormat){
        // A null, empty or unparseable string yields the current time, so the caller cannot tell a
        // failure from a real value.
        if (!TextUtils.isEmpty(strDate)){
            try{
                // A caller-supplied format is used without locking, so it must not be shared
                // across threads.
                if ( dateFormat != null ) return dateFormat.parse(strDate);
                synchronized (defaultFormat) {
                    return defaultFormat.parse(strDate);
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        return new Date();
    }

    public static Date parseDate(String strDate){
        return parseDateWithFormat(strDate,null);
    }

    /**
     * 判断是否是在同一天
     * @param mostRecent
     * @param prevDate
     */
    static boolean isSameDay(Date mostRecent, Date prevDate) {
        // Compares day of month, month and years since 1900 in the default time zone, and both
        // dates must be non-null.
        return mostRecent.getDate() == prevDate.getDate()
                && mostRecent.getMonth() == prevDate.getMonth()
                && mostRecent.getYear() == prevDate.getYear();
    }
}
