package com.bratetec.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server takes them ("2024-03-05") and as the app shows them ("3月5日 星期二").
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DISPLAY = "M月d日 EEEE";

    public static String formattedDate(Calendar calendar) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * A server date as shown; a text that is no such date comes back unchanged.
     */
    public static String displayFormatted(String date) {
        try {
            return new SimpleDateFormat(DISPLAY, Locale.CHINA).format(new SimpleDateFormat(DATE, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The days from today up to the same day next month, as shown; getNextMonthMillis has the
     * same days at the same places.
     */
    public static String[] getNextMonthText() {
        long[] millis = getNextMonthMillis();
        String[] texts = new String[millis.length];
        SimpleDateFormat format = new SimpleDateFormat(DISPLAY, Locale.CHINA);
        for (int i = 0; i < millis.length; i++) {
            texts[i] = format.format(millis[i]);
        }
        return texts;
    }

    public static long[] getNextMonthMillis() {
        Calendar day = Calendar.getInstance();
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.MONTH, 1);
        int count = 0;
        for (Calendar c = (Calendar) day.clone(); !c.after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
            count++;
        }
        long[] millis = new long[count];
        for (int i = 0; i < count; i++) {
            millis[i] = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return millis;
    }
}
