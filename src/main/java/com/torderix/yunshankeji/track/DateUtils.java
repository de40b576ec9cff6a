/*
 * Static date helpers built on Calendar and SimpleDateFormat with Locale.CHINA in the device's
 * default time zone. They return today's date as text, split a date into year, month and day
 * numbers with today's values as fallback, and turn a date-time into Unix seconds as a string.
 * Nothing is shared between calls; each call builds its own formatter.
 */
package com.torderix.yunshankeji.track;

import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 日期工具：当前日期、拆分年月日、日期时间转时间戳（秒）
 */
public class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * getTimeToStamp 依次尝试的格式。单个字母的格式也能读两位数，
     * 所以 "2024-3-7 0:0:0" 和 "2024-03-07 00:00:00" 都能解析。
     */
    private static final String[] STAMP_PATTERNS = {
            "yyyy-M-d H:m:s", "yyyy/M/d H:m:s", "yyyy-M-d H:m", "yyyy/M/d H:m", "yyyy-M-d", "yyyy/M/d"
    };

    /**
     * Private so the class cannot be instantiated.
     */
    private DateUtils() {
    }

    /**
     * 当前日期，格式 yyyy-MM-dd，例如 2024-03-07
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 把日期字符串拆成 {年, 月, 日}，例如 ("2024-03-07", "-") 得到 {2024, 3, 7}。
     * 日期后面带时间（空格后面）时忽略时间；缺少或不是数字的部分取当前日期的对应值。
     *
     * @param date     日期字符串
     * @param splitStr 年月日之间的分隔符
     */
    public static int[] getYMDArray(String date, String splitStr) {
        Calendar now = Calendar.getInstance();
        int[] ymd = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        // A null date or a null or empty separator returns today's year, month and day.
        if (date == null || splitStr == null || splitStr.length() == 0) {
            return ymd;
        }
        String datePart = date.trim();
        int space = datePart.indexOf(' ');
        // Leading spaces were already trimmed, so a space at index 0 cannot occur.
        if (space > 0) {
            datePart = datePart.substring(0, space);
        }
        // Pattern.quote makes separators such as "." split literally; only the first three parts
        // are used, so "2024/3" with "/" keeps today's day.
        String[] parts = datePart.split(Pattern.quote(splitStr));
        for (int i = 0; i < parts.length && i < ymd.length; i++) {
            try {
                ymd[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "getYMDArray: " + date);
            }
        }
        return ymd;
    }

    /**
     * 日期时间转时间戳（秒，本机时区），例如 "2024-3-7 0:0:0"。
     * 调用者用 Integer.parseInt 读结果；无法解析时返回 "0"。
     */
    public static String getTimeToStamp(String time) {
        if (time != null) {
            String value = time.trim();
            for (String pattern : STAMP_PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects impossible dates such as "2024-2-30" under every pattern.
                format.setLenient(false);
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(value, position);
                // The whole string must be consumed: "2024-3-7 10:5" fails the first two patterns
                // and is taken by "yyyy-M-d H:m".
                if (date != null && position.getIndex() == value.length()) {
                    // Milliseconds become seconds by integer division, dropping any fraction.
                    return String.valueOf(date.getTime() / 1000);
                }
            }
        }
        Log.w(TAG, "getTimeToStamp: 无法解析 " + time);
        return "0";
    }
}
