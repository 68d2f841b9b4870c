/*
 * Turns time text in the yyyy-MM-dd HH:mm:ss pattern, or a given pattern, into short labels:
 * today, yesterday, month-day, minutes or hours ago, or a minute and second gap. It also formats
 * epoch milliseconds back to text. The label methods compare calendar fields of the parsed time
 * with the current time in the default time zone. When parsing fails the label methods print the
 * exception and use the current time instead, so they return their "today" result.
 */
package com.mivoria.z1.utils;

import android.content.Context;

import com.mivoria.z1.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Pattern used by getDateStr, getHourMinute, getTimeDifference and getTimeStr; timeStamp2Date
     * repeats the same pattern as a literal default.
     */
    private static String DATE_FORMATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * 今天返回空串，昨天返回"昨天"，其余返回日期
     *
     * @param dateStr
     * @return
     */
    public static String getDateStr(String dateStr) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls or threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMATE);
        Date scheduleDate = new Date();
        Date today = new Date(System.currentTimeMillis());
        try {
            // On a ParseException scheduleDate keeps the current time, so bad input yields the
            // same empty string as today.
            scheduleDate = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTime(scheduleDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(today);
        int sy = scheduleCalendar.get(Calendar.YEAR);
        int sy1 = toCalendar.get(Calendar.YEAR);
        int sM = scheduleCalendar.get(Calendar.MONTH);
        int sM1 = toCalendar.get(Calendar.MONTH);
        int sd = scheduleCalendar.get(Calendar.DATE);
        int sd1 = toCalendar.get(Calendar.DATE);
        // Hour and minute are read, but only year, month and day decide the result.
        int sh = scheduleCalendar.get(Calendar.HOUR_OF_DAY);
        int sh1 = toCalendar.get(Calendar.HOUR_OF_DAY);
        int sm = scheduleCalendar.get(Calendar.MINUTE);
        int sm1 = toCalendar.get(Calendar.MINUTE);

        // Yesterday is matched only inside the same year and month, by a day difference of exactly
        // one: day 14 seen on day 15 gives "昨天", while the last day of a month seen on the 1st
        // falls through to the date.
        if ((sy == sy1) && (sM == sM1)) {
            if (sd == sd1) {
                return "";
            } else if ((sd1 - sd) == 1) {
                return "昨天";
            }
        }
        // Calendar.MONTH is zero-based, hence the +1; 7 March gives "3-7" in the current year and
        // the year followed by "-3-7" otherwise, with no zero padding.
        if ((sy != sy1)) {
            return (sy + "-" +(sM +1 )+ "-" + sd);
        } else {
            return ((sM + 1) + "-" + sd);
        }

    }

    /**
     * 转化为今天明天昨天
     *
     * @param context
     * @param dateStr
     * @return
     */
    public static String getDateStr(Context context, String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMATE);
        Date scheduleDate = new Date();
        Date today = new Date(System.currentTimeMillis());
        try {
            scheduleDate = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTime(scheduleDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(today);
        int sy = scheduleCalendar.get(Calendar.YEAR);
        int sy1 = toCalendar.get(Calendar.YEAR);
        int sM = scheduleCalendar.get(Calendar.MONTH);
        int sM1 = toCalendar.get(Calendar.MONTH);
        int sd = scheduleCalendar.get(Calendar.DATE);
        int sd1 = toCalendar.get(Calendar.DATE);
        int sh = scheduleCalendar.get(Calendar.HOUR_OF_DAY);
        int sh1 = toCalendar.get(Calendar.HOUR_OF_DAY);
        int sm = scheduleCalendar.get(Calendar.MINUTE);
        int sm1 = toCalendar.get(Calendar.MINUTE);
        // Same today and yesterday rules as the one-argument version, but labels come from string
        // resources, and any other date from any year becomes month and day with localized units
        // and no year.
        if ((sy == sy1) && (sM == sM1)) {
            if (sd == sd1) {
                return context.getString(R.string.todaystr);

            } else if ((sd1 - sd) == 1) {
                return context.getString(R.string.yestodaystr);
            }
        }
        return (sM + 1) + context.getString(R.string.month) + sd + context.getString(R.string.day);

    }


    /**
     * 转化指定格式的时间
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static String getDateFromFormat(String dateStr, String format) {
        // Labels like the one-argument getDateStr but parses with the caller's pattern; an invalid
        // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date scheduleDate = new Date();
        Date today = new Date(System.currentTimeMillis());
        try {
            scheduleDate = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTime(scheduleDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(today);
        int sy = scheduleCalendar.get(Calendar.YEAR);
        int sy1 = toCalendar.get(Calendar.YEAR);
        int sM = scheduleCalendar.get(Calendar.MONTH);
        int sM1 = toCalendar.get(Calendar.MONTH);
        int sd = scheduleCalendar.get(Calendar.DATE);
        int sd1 = toCalendar.get(Calendar.DATE);
        int sh = scheduleCalendar.get(Calendar.HOUR_OF_DAY);
        int sh1 = toCalendar.get(Calendar.HOUR_OF_DAY);
        int sm = scheduleCalendar.get(Calendar.MINUTE);
        int sm1 = toCalendar.get(Calendar.MINUTE);
        if ((sy == sy1) && (sM == sM1)) {
            if (sd == sd1) {
                return "";

            } else if ((sd1 - sd) == 1) {
                return "昨天";
            }
        }
        // The branches are in the reverse order of getDateStr but give the same output: month-day
        // this year, year-month-day otherwise.
        if (sy == sy1) {
            return (sM + 1) + "-" + sd;
        } else {
            return (sy + "-" + (sM + 1) + "-" + sd);
        }
    }


    /**
     * 转化为 多少分前
     *
     * @param dateStr
     * @return
     */
    public static String getHourMinute(Context context, String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMATE);
        Date scheduleDate = new Date();
        Date today = new Date(System.currentTimeMillis());
        try {
            scheduleDate = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTime(scheduleDate);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(today);
        int sy = scheduleCalendar.get(Calendar.YEAR);
        int sy1 = toCalendar.get(Calendar.YEAR);
        int sM = scheduleCalendar.get(Calendar.MONTH);
        int sM1 = toCalendar.get(Calendar.MONTH);
        int sd = scheduleCalendar.get(Calendar.DATE);
        int sd1 = toCalendar.get(Calendar.DATE);


        int sh = scheduleCalendar.get(Calendar.HOUR_OF_DAY);
        int sh1 = toCalendar.get(Calendar.HOUR_OF_DAY);


        int sm = scheduleCalendar.get(Calendar.MINUTE);
        int sm1 = toCalendar.get(Calendar.MINUTE);

        // Same year, month, day and hour gives minutes ago from the minute difference, e.g. 10:05
        // seen at 10:40 gives 35. The same day with a different hour gives the hour difference,
        // e.g. 09:50 seen at 11:10 gives 2.
        if ((sy == sy1) && (sM == sM1) && (sd == sd1) && (sh == sh1)) {
            return context.getResources().getString(R.string.minuteLater, sm1 - sm);
        } else if ((sy == sy1) && (sM == sM1) && (sd == sd1)) {
            return context.getResources().getString(R.string.hourLater, sh1 - sh);
        }
        // Other days show hour:minute with only the minute zero-padded, e.g. 9:05.
        String smStr = String.valueOf(sm);
        if (smStr.length() == 1) {
            smStr= "0" + sm;
        }
        return sh + ":" + smStr;
    }


    /**
     * 计算时间差
     *
     * @param smallDate
     * @param bigDate
     * @return
     */
    public static String getTimeDifference(String smallDate, String bigDate) {
        // Returned unchanged if either string fails to parse.
        String answer = "00′00″";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATE);
        Date d1 = null;
        try {
            d1 = sdf.parse(smallDate);
            Date d2 = sdf.parse(bigDate);
            //毫秒ms   
            long diff = d2.getTime() - d1.getTime();
            // Whole minutes and leftover seconds of the millisecond gap, e.g. 125000 ms gives
            // "2′5″". A smaller date later than the bigger one yields negative parts.
            int diffSeconds = (int) (diff % (60 * 1000) / 1000);
            int diffMinutes = (int) (diff / (60 * 1000));

            answer = diffMinutes + "′" + diffSeconds + "″";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * 根据时间戳生成 时间字符串
     *
     * @param timestamp
     * @return
     */
    public static String getTimeStr(long timestamp) {
        // Formats epoch milliseconds in the default time zone with the shared pattern.
        Date d = new Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMATE);
        return sf.format(d);
    }

    /**
     * 时间戳转为时间
     * @param time
     * @param format
     * @return
     */
    public static String timeStamp2Date(String time, String format) {
        // Null, empty or the literal text "null" return an empty string. Otherwise time must be
        // decimal epoch milliseconds, and non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(time)));
    }

}
