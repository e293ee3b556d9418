/*
 * Gives presenters a shared page size of 20 and posts runnables to the main thread.
 */
package com.melterio.tone.clone.view.base;

import android.os.Handler;
import android.os.Looper;

public class BasePresenter {

    public static int PAGE_SIZE = 20;

    public void runOnUiThread(Runnable runnable){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }


}
