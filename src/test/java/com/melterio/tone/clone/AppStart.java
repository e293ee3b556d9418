package com.melterio.tone.clone;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as its host does (the application and the launcher activity
 * that the manifest names), against the backend at the host_url setting, and prints what the
 * first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity first = Ui.launch();
        System.out.println("== " + first.getClass().getSimpleName() + " ==");
        System.out.print(Ui.texts(first.getWindow().getDecorView()));
        if (Ui.dialog() != null && Ui.dialog().isShowing()) {
            System.out.println("== dialog ==");
            System.out.print(Ui.texts(Ui.dialog().getWindow().getDecorView()));
        }
    }
}
