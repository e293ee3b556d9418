/*
 * Registers a new account from the login screen: agrees the protocol, opens RegisterActivity,
 * takes an avatar with the camera, fills in name, mobile, SMS code and the password twice, then
 * submits. The camera and crop apps are played by answer, one call per request, in the order the
 * app starts them. Success is checked on Home: the reward dialog shows, and the stored user has
 * the chosen nickname and an uploaded avatar path.
 */
package com.melterio.tone.clone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Registering from the login screen, with an avatar from the camera, then the reward notice on Home.
 */
public class RegisterTest extends AppTest {
    /**
     * Fixed image bytes, written wherever the camera or crop request asks for its output.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The app's statics outlive a test, while Robolectric's clock restarts: drop earlier tests' tap time and screens. */
    @Test
    public void registerWithCameraAvatarThenHomeShowsTheRewardNotice() throws Exception {
        // Grants the camera permission in advance, so no permission request interrupts the photo
        // option.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = Ui.launch();
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        Ui.tap(login, R.id.tv_register);
        Activity register = Ui.next(login);
        assertTrue(register instanceof RegisterActivity);

        Ui.tap(register, R.id.ll_avatar);
        Ui.tapText(Ui.dialog(), "拍照");
        answer(register); // the camera
        answer(register); // the crop
        // The avatar view is polled until it becomes visible after the upload.
        Await.until("the uploaded avatar", () -> register.findViewById(R.id.iv_avatar).getVisibility() == View.VISIBLE);

        Ui.type(register, R.id.register_name, "新用户");
        Ui.type(register, R.id.register_phone, "13711110001");
        Ui.tap(register, R.id.tv_send_code);
        // The code is read right after the send tap.
        Ui.type(register, R.id.register_code, server.lastSmsCode("13711110001"));
        Ui.type(register, R.id.et_login_psd, "secret1");
        Ui.type(register, R.id.et_login_psd_again, "secret1");
        // Ticks the agreement box before submitting.
        Ui.tap(register, R.id.iv_check);
        Ui.tap(register, R.id.register_user);
        Await.until("registration", register::isFinishing);

        Activity home = Ui.next(register);
        assertTrue(home instanceof HomeActivity);
        // The reward dialog is recognised by having an iv_img view, which sets it apart from other
        // dialogs.
        Await.until("the reward notice", () -> Ui.dialog().isShowing() && Ui.dialog().findViewById(R.id.iv_img) != null);
        // The user loads separately from the notice, so it is awaited before it is read.
        Await.until("the user", () -> ConfigStorage.getInstance().getUserBean() != null);
        assertEquals("新用户", ConfigStorage.getInstance().getUserBean().user_nickname);
        assertTrue(ConfigStorage.getInstance().getUserBean().avatar.contains("/files/up_"));
    }

    /**
     * Plays the camera or crop app the activity asked for last: writes an image where it asked for one and answers OK.
     */
    private static void answer(Activity activity) throws Exception {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Both the camera and the crop request must carry EXTRA_OUTPUT here, because out is used
        // unchecked.
        Files.write(new File(out.getPath()).toPath(), PNG);
        // Answers OK with an empty Intent as data.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());
    }
}
