package com.melterio.tone.clone;

import android.app.Activity;
import android.content.Intent;

import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app under Robolectric against a fresh stand-in server for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Home for a new account logged in as LoginActivity leaves it, with the user and the config
     * loaded and the menu open.
     */
    protected static Activity homeMenu(String mobile) throws Exception {
        ConfigStorage.getInstance().saveToken(Backend.register(server, mobile, "secret1"));
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Await.until("the user and the config",
                () -> ConfigStorage.getInstance().getUserBean() != null && ConfigStorage.getInstance().getConfig() != null);
        Ui.tap(home, R.id.iv_user);
        return home;
    }

    /**
     * The app's statics outlive a test while Robolectric's clock starts again: the double-tap guard
     * (Utils.isFastClick) forgets its last tap, and the screens of earlier tests, never destroyed,
     * stop receiving the app's events.
     */
    @Before
    public void forgetEarlierTests() throws Exception {
        Field lastTap = Utils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object old : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(old);
        }
    }
}
