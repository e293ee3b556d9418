/*
 * Shows a short toast on the application context, centred when asked. The toast is always built
 * and shown on the main thread, whatever thread the caller is on.
 */
package com.melterio.tone.clone.network.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.melterio.tone.clone.MyApplication;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtils {

    public static void showCenterToast(String msg) {
        show(msg, true);
    }

    public static void showNormalShortToast(String msg) {
        show(msg, false);
    }

    private static void show(String msg, boolean center) {
        Runnable runnable = () -> {
            Toast toast = Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast is shown at once. From any other thread it is posted to a
        // Handler on the main looper, because a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
