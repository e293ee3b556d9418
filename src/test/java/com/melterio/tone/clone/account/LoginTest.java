/*
 * Exercises the login screen: the first-launch protocol dialog and whether it is asked again,
 * password and SMS-code login with accounts made by Backend.register, and the jump back to login
 * when a session expires. Every successful login is checked by assertLoggedInAs, which waits for
 * the screen to finish, expects Home to be started and asks the server whose token was saved;
 * ThirdPartyLoginTest reuses it. SMS codes are read from the server's record with lastSmsCode, and
 * a new code is told apart from the one that registration left.
 */
package com.melterio.tone.clone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.LoginActivity;
import com.melterio.tone.clone.view.activity.task.CollectionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The login screen: the first-run protocol dialog, password login, SMS-code login and the return
 * to it when the session expires.
 */
public class LoginTest extends AppTest {
    @Test
    public void protocolDeclinedClosesTheAppAgreedIsNotAskedAgain() {
        Activity first = Ui.launch();
        Dialog declined = Ui.dialog();
        assertTrue(declined.isShowing());
        Ui.tap(declined.findViewById(R.id.tv_yyb_close));
        // Closing the dialog without agreeing finishes the launcher activity.
        assertTrue(first.isFinishing());

        // A decline is not remembered: the next launch builds a new dialog and shows it again.
        Activity second = Ui.launch();
        Dialog agreed = Ui.dialog();
        assertNotSame(declined, agreed);
        assertTrue(agreed.isShowing());
        Ui.tap(agreed.findViewById(R.id.tv_yyb_agree));
        assertFalse(second.isFinishing());

        Activity third = Ui.launch();
        // Once agreed, a launch opens no dialog: Ui.dialog() still returns the one agreed earlier,
        // now hidden.
        assertSame("no new protocol dialog", agreed, Ui.dialog());
        assertFalse(agreed.isShowing() || third.isFinishing());
    }

    @Test
    public void passwordLoginRefusesMissingFieldsAndAWrongPassword() throws Exception {
        Backend.register(server, "13700000001", "secret1");
        Activity login = agreedLogin();
        Ui.tap(login, R.id.login_user);
        // The checks run in order: agreement box, then phone, then password. Each tap stops at the
        // first unmet check and shows its toast at once, without waiting.
        assertEquals("请阅读并同意《隐私政策》及《用户协议》", Ui.toast());
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, R.id.login_user);
        assertEquals("请输入手机号", Ui.toast());
        Ui.type(login, R.id.login_phone, "13700000001");
        Ui.tap(login, R.id.login_user);
        assertEquals("请输入密码", Ui.toast());
        Ui.type(login, R.id.et_login_psd, "secret2");
        Ui.tap(login, R.id.login_user);
        // A wrong password is only found out by the server, so its toast is awaited, and the
        // screen stays open.
        Await.until("the wrong password message", () -> "密码错误".equals(Ui.toast()));
        assertFalse(login.isFinishing());

        // Typing replaces the field's text, and the same screen then logs in.
        Ui.type(login, R.id.et_login_psd, "secret1");
        Ui.tap(login, R.id.login_user);
        assertLoggedInAs(login, "13700000001");
    }

    @Test
    public void smsCodeLogin() throws Exception {
        Backend.register(server, "13700000002", "secret1");
        // Registration already sent this number a code; it is kept so the login code can be told
        // apart from it.
        String registerCode = server.lastSmsCode("13700000002");
        Activity login = agreedLogin();
        Ui.tap(login, R.id.iv_check);
        // change_login switches the screen to SMS-code login.
        Ui.tap(login, R.id.change_login);
        Ui.type(login, R.id.login_phone, "13700000002");
        Ui.tap(login, R.id.tv_send_code);
        // Waits until the server's last code for the number differs from the registration code.
        Await.until("the login code", () -> !registerCode.equals(server.lastSmsCode("13700000002")));
        String code = server.lastSmsCode("13700000002");

        // One more digit makes a code that the server must reject.
        Ui.type(login, R.id.et_login_code, code + "9");
        Ui.tap(login, R.id.login_user);
        Await.until("the wrong code message", () -> "验证码错误或已失效".equals(Ui.toast()));
        assertFalse(login.isFinishing());
        Ui.type(login, R.id.et_login_code, code);
        Ui.tap(login, R.id.login_user);
        assertLoggedInAs(login, "13700000002");
    }

    @Test
    public void anExpiredSessionOpensLoginOnceFromTheScreensStillOpen() throws Exception {
        // The token of a newly registered user is saved before Home starts, so Home opens as that
        // user.
        ConfigStorage.getInstance().saveToken(Backend.register(server, "13700000003", "secret1"));
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // A second screen is created now and closed only after the event is posted, to show that a
        // screen gone by then starts no login.
        ActivityController<CollectionActivity> closed = Robolectric.buildActivity(CollectionActivity.class).setup();
        while (shadowOf(home).getNextStartedActivity() != null) ; // what opening them started
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_START_LOGIN_ACTIVITY)); // as an answer with code 401 posts it
        closed.pause().stop().destroy();
        // Runs three seconds of main-looper time, which carries out any delayed handling of the
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent clears the task, and Home finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(home.isFinishing());
        // A single login start: nothing else is queued on Home's shadow.
        assertNull("the closed screen opens none", shadowOf(home).getNextStartedActivity());
    }

    /** The launcher's login screen with the protocol agreed. */
    private static Activity agreedLogin() {
        Activity login = Ui.launch();
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        return login;
    }

    /** The login screen closes for Home, and the saved token belongs to mobile's account. */
    static void assertLoggedInAs(Activity login, String mobile) throws Exception {
        Await.until("login", login::isFinishing);
        // getNextStartedActivity consumes the intent, so a caller cannot read it again afterwards.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The saved token is sent to the server's getUser call; its JSON answer must name this
        // mobile.
        JSONObject user = (JSONObject) Backend.call("/mapi/user/getUser", "token", ConfigStorage.getInstance().getToken());
        assertEquals(mobile, user.getString("mobile"));
    }
}
