// Stand-in for MMKV (com.tencent.mmkv.MMKV): the served package's native library is built for Android
// devices and does not load on the JVM. Only initialize is called; it makes the root folder.
package com.tencent.mmkv;

import android.util.Log;

import java.io.File;

public class MMKV {
    /** Makes the root folder (if it can) and returns its path. */
    public static String initialize(String rootDir) {
        File dir = new File(rootDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("MMKV", "cannot make " + rootDir);
        }
        return rootDir;
    }
}
