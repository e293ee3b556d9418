/*
 * Drives the register, login and user presenters through ViewRecorder against the `server` from
 * AppTest, taking each view callback in order with next(). Each test starts by registering a fresh
 * random mobile: sendSMS, then register with the SMS code the server last issued for that number.
 * getUser is only called after a token has been saved in ConfigStorage. The unknown-token test
 * registers this object on the default EventBus for the duration of the test, so onMessage can
 * collect the posted event types.
 */
package com.melterio.tone.clone.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Register, log in and session expiry through the presenters, against the stand-in server.
 */
public class AccountTest extends AppTest {
    private final ViewRecorder view = new ViewRecorder();
    /**
     * Thread-safe list because the event may be posted from a different thread than the test
     * thread that reads the list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        events.add(event.getType());
    }

    @Test
    public void newAccountRegistersWithSmsCodeAndLogsIn() {
        String mobile = register("secret1");
        // A zero is expected here for an account that has just been made.
        assertEquals(0, view.bean.is_first_reg);

        new LoginPresenter(view).login(login(mobile, "secret1"));
        assertEquals("loginSuccess", view.next());

        // as LoginActivity does: later requests carry the token
        ConfigStorage.getInstance().saveToken(view.bean.token);
        new UserPresenter(view).getUser();
        assertEquals("getUserSuccess", view.next());
        assertEquals(mobile, view.bean.mobile);
    }

    @Test
    public void wrongPasswordReachesLoginFail() {
        String mobile = register("secret1");
        new LoginPresenter(view).login(login(mobile, "secret2"));
        assertEquals("loginFail:密码错误", view.next());
    }

    @Test
    public void unknownTokenPostsEvent1() {
        // Registration happens inside the test and is undone in finally, so events reach onMessage
        // only while this test runs, even if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            ConfigStorage.getInstance().saveToken("unknown");
            new UserPresenter(view).getUser();
            // The failure is expected on the registerFail callback, with the server's message
            // after the colon, and event type 1 must have been posted by then.
            assertTrue(view.next().startsWith("registerFail:"));
            assertTrue(events.contains(1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A new account as RegisterActivity makes it (no avatar); returns its mobile.
     */
    private String register(String password) {
        // nextInt(90_000_000) gives 0 to 89,999,999, so the suffix is 10,000,000 to 99,999,999 and
        // always has eight digits. The result is an 11-digit number such as 13910000000. The
        // random part makes a repeated registration against the same server unlikely.
        String mobile = "139" + (10_000_000 + new Random().nextInt(90_000_000));
        RegisterPresenter presenter = new RegisterPresenter(view);
        Map<String, Object> sms = HttpsUtil.getCommonPostRequest();
        sms.put("mobile", mobile);
        sms.put("type", 1);
        presenter.sendSMS(sms);
        assertEquals("sendSmsSuccess", view.next());

        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("user_nickname", "测试");
        params.put("avatar", null);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("confirm_password", password);
        // The code can only be read after sendSMS has succeeded, because until then the server has
        // issued none for this mobile.
        params.put("code", server.lastSmsCode(mobile));
        presenter.register(params);
        assertEquals("registerSuccess", view.next());
        return mobile;
    }

    /**
     * Static and package-visible, so NoServerTest can build the same login parameters without an
     * AccountTest instance.
     */
    static Map<String, Object> login(String mobile, String password) {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("mobile", mobile);
        params.put("password", password);
        return params;
    }
}
