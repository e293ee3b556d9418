// Stand-in for gyf ImmersionBar's barlibrary (com.gyf.barlibrary.OSUtils), which no registry here serves.
package com.gyf.barlibrary;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tells vendor ROMs apart by their system properties; all answers are false on a plain Android. */
public class OSUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    /** EMUI 3.1, e.g. ro.build.version.emui = "EmotionUI_3.1". */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
        return version.contains("EmotionUI_3.1") || version.contains("EmotionUI 3.1");
    }

    /** MIUI V6 or later, e.g. ro.miui.ui.version.name = "V6" or "V12". */
    public static boolean isMIUI6Later() {
        String version = getSystemProperty(KEY_MIUI_VERSION_NAME);
        return version.startsWith("V") && firstNumber(version.substring(1)) >= 6;
    }

    /** Flyme 4 or later, read from Build.DISPLAY, e.g. "Flyme OS 4.5.4.2U". */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        int at = display.toLowerCase(Locale.ROOT).indexOf("flyme");
        return at >= 0 && firstNumber(display.substring(at)) >= 4;
    }

    private static int firstNumber(String text) {
        Matcher m = Pattern.compile("\\d+").matcher(text);
        try {
            return m.find() ? Integer.parseInt(m.group()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** android.os.SystemProperties.get(key, ""), reached by reflection as it is hidden API; "" when unreadable. */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
