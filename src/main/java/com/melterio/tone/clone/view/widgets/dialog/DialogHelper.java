package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.melterio.tone.clone.MyApplication;

/**
 * One loading dialog at a time, on the current activity. Call on the main thread.
 */
public class DialogHelper {
    private static ProgressDialog dialog;

    /**
     * Skipped when there is no current activity or it is finishing. A timeout above 0 (ms)
     * closes the dialog by itself; 0 or less keeps it until hideDialog.
     */
    public static void showLoadingDialog(String msg, long timeout) {
        hideDialog();
        Activity activity = MyApplication.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog shown = new ProgressDialog(activity);
        shown.setOwnerActivity(activity);
        shown.setMessage(msg);
        shown.setCancelable(false);
        shown.show();
        dialog = shown;
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (dialog == shown) {
                    hideDialog();
                }
            }, timeout);
        }
    }

    public static void hideDialog() {
        if (dialog == null) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (dialog.isShowing() && owner != null && !owner.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
