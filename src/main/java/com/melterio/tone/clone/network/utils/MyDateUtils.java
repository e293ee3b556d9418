package com.melterio.tone.clone.network.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyDateUtils {

    /**
     * Milliseconds of date read with pattern (e.g. "yyyy-MM-dd"); the current time if it does not
     * parse.
     */
    public static long getDateOfLong(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
