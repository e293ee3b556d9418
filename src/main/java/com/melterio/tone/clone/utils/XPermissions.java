package com.melterio.tone.clone.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for what is missing and reports to the listener whether all were
 * granted. BaseActivity forwards every permission result here. One request is pending at a time;
 * a new one replaces it.
 */
public class XPermissions {

    private static final XPermissions INSTANCE = new XPermissions();

    private WeakReference<Activity> mActivity;
    private OnPermissionListener mListener;
    private int mRequestCode = -1;

    private XPermissions() {
    }

    public static XPermissions getInstance() {
        return INSTANCE;
    }

    /**
     * Calls onPermissionGranted at once when nothing is missing; otherwise asks the system, and
     * onRequestPermissionsResult reports the answer.
     */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        mActivity = new WeakReference<>(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // From Android 13 the storage write permission is never granted and no longer needed.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mListener = null;
            mRequestCode = -1;
            listener.onPermissionGranted();
            return;
        }
        mListener = listener;
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Results for other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mListener;
        mListener = null;
        mRequestCode = -1;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Tells the user, on the screen of the last request, that a permission is missing, and offers
     * the app's system settings page.
     */
    public void showTipsDialog() {
        final Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少必要权限，部分功能无法使用。请在设置-权限中开启后重试。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
