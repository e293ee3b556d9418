/*
 * Covers the three flows that change credentials: forgot password from login, and change password
 * and change phone from the Home menu. Each flow ends with its edit screen finishing, and then
 * logIn signs in with the new password or mobile, which proves the server kept the change. Codes
 * come from newCode, which waits for a code that differs from the one the number already had; the
 * new phone's code is read directly because that number had none before.
 */
package com.melterio.tone.clone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.view.activity.ChangePhoneActivity;
import com.melterio.tone.clone.view.activity.ForgetPsdActivity;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Forgot password (from Login), change password and change phone (from the Home menu); the new
 * password or mobile then logs in.
 */
public class PasswordAndPhoneTest extends AppTest {
    /** The app's statics outlive a test, while Robolectric's clock restarts: drop earlier tests' tap time and screens. */
    @Test
    public void forgotPasswordFromLoginThenTheNewPasswordLogsIn() throws Exception {
        Backend.register(server, "13711110011", "secret1");
        Activity login = Ui.launch();
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        Ui.tap(login, R.id.forget_pwd);
        Activity forget = Ui.next(login);
        // The title bar tells this forgot mode apart from the change-password mode of the same
        // screen.
        assertTrue(Ui.texts(forget.findViewById(R.id.titleBar)).contains("忘记密码"));
        Ui.type(forget, R.id.register_phone, "13711110011");
        Ui.type(forget, R.id.register_code, newCode(forget, R.id.tv_send_code, "13711110011"));
        Ui.type(forget, R.id.et_login_psd, "newpass1");
        Ui.type(forget, R.id.et_login_psd_again, "newpass1");
        Ui.tap(forget, R.id.tv_complete);
        // The reset closes the screen; the login screen is still open underneath and is reused for
        // the check.
        Await.until("the reset", forget::isFinishing);

        logIn(login, "13711110011", "newpass1");
    }

    @Test
    public void changePasswordFromTheMenuThenTheNewPasswordLogsIn() throws Exception {
        Activity home = homeMenu("13711110012");
        Ui.tap(home, R.id.tv_menu_6);
        Activity change = Ui.next(home);
        assertTrue(change instanceof ForgetPsdActivity);
        // Changing the password opens ForgetPsdActivity too, told apart only by its title.
        assertTrue(Ui.texts(change.findViewById(R.id.titleBar)).contains("修改密码"));
        TextView phone = change.findViewById(R.id.register_phone);
        assertEquals("13711110012", phone.getText().toString());
        // The phone field holds the account's mobile and is disabled, so the code can only go to
        // that number.
        assertFalse(phone.isEnabled());
        Ui.type(change, R.id.register_code, newCode(change, R.id.tv_send_code, "13711110012"));
        Ui.type(change, R.id.et_login_psd, "newpass2");
        Ui.type(change, R.id.et_login_psd_again, "newpass2");
        Ui.tap(change, R.id.tv_complete);
        Await.until("the change", change::isFinishing);

        // A new login screen is started for the check; logIn agrees the protocol only if its
        // dialog is showing.
        logIn(Ui.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), "13711110012", "newpass2");
    }

    @Test
    public void changePhoneWithBothCodesThenTheNewMobileLogsIn() throws Exception {
        Activity home = homeMenu("13711110013");
        Ui.tap(home, R.id.tv_menu_5);
        Activity change = Ui.next(home);
        assertTrue(change instanceof ChangePhoneActivity);
        assertEquals("13711110013", ((TextView) change.findViewById(R.id.old_phone)).getText().toString());
        // The old number needs a fresh code, because registration already sent it one.
        Ui.type(change, R.id.old_code, newCode(change, R.id.tv_send_code_old, "13711110013"));
        Ui.type(change, R.id.new_phone, "13711110014");
        Ui.tap(change, R.id.tv_send_code_new);
        // The new number never had a code, so the last one is read right after the send tap.
        Ui.type(change, R.id.new_code, server.lastSmsCode("13711110014"));
        Ui.tap(change, R.id.tv_complete);
        Await.until("the change", change::isFinishing);
        TextView shown = home.findViewById(R.id.tv_phone);
        // The menu's mobile updates after the change and is polled until it shows the new number.
        Await.until("the menu shows the new mobile", () -> shown.getText().toString().equals("13711110014"));

        // The old password still works with the new mobile.
        logIn(Ui.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), "13711110014", "secret1");
    }

    /** A registered, logged-in user on Home with the menu open. */
    /** Taps the send button and returns the new code the server sent (the mobile already had one). */
    private static String newCode(Activity activity, int send, String mobile) {
        // The number must already have a code, since old is dereferenced in the wait below.
        String old = server.lastSmsCode(mobile);
        Ui.tap(activity, send);
        Await.until("a new SMS code", () -> !old.equals(server.lastSmsCode(mobile)));
        return server.lastSmsCode(mobile);
    }

    private static void logIn(Activity login, String mobile, String password) {
        // The protocol dialog only shows on a first launch, and Ui.dialog() may return an older
        // hidden one, so agreeing is conditional.
        if (Ui.dialog() != null && Ui.dialog().isShowing()) {
            Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        }
        Ui.type(login, R.id.login_phone, mobile);
        Ui.type(login, R.id.et_login_psd, password);
        // The agreement box is ticked first, because password login is refused without it.
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, R.id.login_user);
        Await.until("login with " + mobile + " / " + password, login::isFinishing);
        // Ui.next takes the activity that login started, which must be Home.
        assertTrue(Ui.next(login) instanceof HomeActivity);
    }
}
