package com.melterio.tone.clone;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.melterio.tone.clone.network.NetworkMaster;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

/**
 * Exposes the application and the last resumed activity through static getters.
 */
public class MyApplication extends MultiDexApplication {

    private static Application application;
    /**
     * Set on every resume; the callbacks below never reset it, and it stays null until the first
     * activity resumes.
     */
    private static Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisation below, so getApplication() already returns this
        // instance while those calls run.
        application = this;
        // For package com.melterio.tone.clone this resolves to
        // /data/data/com.melterio.tone.clone/shared_prefs/mmkv.
        MMKV.initialize(new File("/data/data/" + getPackageName() + "/shared_prefs").getAbsolutePath() + "/mmkv");
        NetworkMaster.init(this, BuildConfig.BUILD_TYPE);

        initLifecycle();
        init3rd();
    }

    private void init3rd() {
        SharedPreferences mPrefs = getSharedPreferences("spname", 0);
        // Defaults to false, so analytics stays off until true has been stored under is_first.
        boolean isFirst = mPrefs.getBoolean("is_first", false);
        if (isFirst) {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    private void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public static Application getApplication() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return current;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("MyApplication", "onTerminate");

    }
}
