package com.melterio.tone.clone.utils;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Time formatting for the players, a repeat-tap guard and bitmap encoding.
 */
public class Utils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Far in the past, so the very first tap is never taken for a repeat.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15". Negative values count as 0.
     */
    public static String formatMillisToMS(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * "mm:ss" (or "hh:mm:ss") as milliseconds, e.g. "01:15" gives 75000. Empty or malformed text
     * gives 0.
     */
    public static int convertToMilliseconds(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        try {
            long seconds = 0;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            return (int) (seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * true when called again within 500 ms of the last tap that was let through; callers then
     * ignore the tap. A tap that is let through starts a new 500 ms window.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The bitmap encoded as PNG.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
