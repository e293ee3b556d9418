// Stand-in for gyf ImmersionBar's barlibrary (com.gyf.barlibrary.FlymeOSStatusBarFontUtils), which no
// registry here serves.
package com.gyf.barlibrary;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class FlymeOSStatusBarFontUtils {
    /** Dark status-bar icons on or off, through the decor view's light-status-bar flag (API 23+). */
    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
