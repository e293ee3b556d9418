/*
 * Drives the Home screen's account menu through Robolectric against the test server. Each test
 * starts from homeMenu with its own mobile number, taps views by id, and waits with Await.until
 * for anything that arrives later, such as network answers, finished screens or toasts. Dialogs
 * are fetched with Ui.dialog() right after the tap that opens them, so each step reads the newest
 * one. The avatar flow plays the album and crop apps through answer, called once per request in
 * the order the app starts them. Results are checked both on screen and in the ConfigStorage
 * singleton.
 */
package com.melterio.tone.clone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.StandInServer;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.LoginActivity;
import com.melterio.tone.clone.view.activity.WebTextActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The Home menu's account jobs (nickname, avatar, log out, delete account), the agreements, the
 * config text page and the support WeChat id / PC address.
 */
public class HomeMenuTest extends AppTest {
    /**
     * Fixed image bytes, written into any file that the played album or crop step hands back, so
     * the app has an image file to read.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    @Test
    public void nicknameAndAvatarChangeFromTheMenu() throws Exception {
        // Each test uses a different number (…0021 to …0025), which keeps the accounts of the
        // tests apart.
        Activity home = homeMenu("13711110021");
        Ui.tap(home, R.id.iv_edit_name);
        // Read right after the tap, so this is the nickname editor that the tap just opened.
        Dialog name = Ui.dialog();
        ((TextView) name.findViewById(R.id.et_content)).setText("新昵称");
        Ui.tap(name.findViewById(R.id.tv_confirm));
        TextView shown = home.findViewById(R.id.tv_name);
        // The label may change only after an asynchronous answer, so it is polled until it
        // matches.
        Await.until("the new nickname", () -> shown.getText().toString().equals("新昵称"));

        Ui.tap(home, R.id.iv_avatar);
        // The album option starts an activity for result; the two answer calls below consume that
        // request and the crop request that follows it.
        Ui.tapText(Ui.dialog(), "从相册选择");
        File picked = new File(home.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PNG);
        answer(home, new Intent().setData(Uri.fromFile(picked))); // the album
        answer(home, new Intent()); // the crop
        // Success is read from the stored user: its avatar becomes a path containing /files/up_
        // once the upload's answer is saved.
        Await.until("the uploaded avatar", () -> ConfigStorage.getInstance().getUserBean().avatar.contains("/files/up_"));
        // The nickname set in the first half must still be in the stored user after the avatar
        // update.
        assertEquals("新昵称", ConfigStorage.getInstance().getUserBean().user_nickname);
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        Activity home = homeMenu("13711110022");
        Ui.tap(home, R.id.tv_logout);
        // Logging out asks first; tv_confirm in the newest dialog accepts.
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        assertTrue(home.isFinishing());
        // Ui.next returns the activity that Home started, which must be the login screen.
        assertTrue(Ui.next(home) instanceof LoginActivity);
        // The stored token must be gone as well, not only the screen.
        assertNull(ConfigStorage.getInstance().getToken());
    }

    @Test
    public void deleteAccountAfterTwoConfirmationsThenItCannotLogIn() throws Exception {
        Activity home = homeMenu("13711110023");
        Ui.tap(home, R.id.tv_cancel_user);
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        // The first confirm does not remove the account: it opens a second dialog with the
        // re-confirm prompt, and Home stays open.
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("请您再次确定"));
        assertFalse(home.isFinishing());
        // Only after this second confirm does Home finish.
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the account removal", home::isFinishing);

        Activity login = Ui.next(home);
        // The login screen opened after the removal shows the protocol dialog, which is agreed
        // before typing.
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        Ui.type(login, R.id.login_phone, "13711110023");
        Ui.type(login, R.id.et_login_psd, "secret1");
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, R.id.login_user);
        // The removed number is refused with the account-does-not-exist toast, and the login
        // screen stays open.
        Await.until("the refusal", () -> "账号不存在，请先注册".equals(Ui.toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementsOpenFromTheProtocolDialogTheLoginAndTheMenu() throws Exception {
        String host = StandInServer.host();
        // The three agreement pages, in the same order as the links in each text and the menu
        // items below: privacy, user, clone.
        String[] urls = {host + "/h5/private_agreement.html", host + "/h5/user_agreement.html", host + "/h5/clone_agreement.html"};
        String[] titles = {"隐私政策", "用户协议", "音色克隆协议"};
        Activity login = Ui.launch();
        Dialog protocol = Ui.dialog();
        // The protocol dialog's text and the login screen's footer each carry the same three
        // links.
        TextView[] texts = {protocol.findViewById(R.id.tv_yyb_desc), login.findViewById(R.id.tv_desc)};
        for (TextView text : texts) {
            // Each link is a ClickableSpan in the Spanned text; link i is paired with urls[i] and
            // titles[i].
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(3, links.length);
            for (int i = 0; i < 3; i++) {
                // Clicking the span directly starts the web page from login, without any layout or
                // touch handling.
                links[i].onClick(text);
                assertOpens(login, urls[i], titles[i]);
            }
        }
        // The dialog is agreed only after its links were checked, because agreeing closes it.
        Ui.tap(protocol.findViewById(R.id.tv_yyb_agree));

        Activity home = homeMenu("13711110024");
        // Menu items 9, 8 and 10 open, in that order, the privacy, user and clone agreements.
        int[] items = {R.id.tv_menu_9, R.id.tv_menu_8, R.id.tv_menu_10};
        for (int i = 0; i < 3; i++) {
            Ui.tap(home, items[i]);
            assertOpens(home, urls[i], titles[i]);
        }
    }

    @Test
    public void configTextPageShowsTheIntroOfItsType() {
        // WebTextActivity is started directly, with its type extra set to ABOUT.
        Activity page = Ui.start(new Intent(RuntimeEnvironment.getApplication(), WebTextActivity.class)
                .putExtra("type", WebTextActivity.ABOUT));
        // The title bar is polled until it shows the about-us title.
        Await.until("the intro", () -> Ui.texts(page.findViewById(R.id.titleBar)).contains("关于我们"));
        // The body goes into the WebView as data rather than a URL, so the shadow's last loaded
        // data is checked.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data.contains("上传一段声音"));
    }

    @Test
    public void menuCopiesTheSupportWeChatIdAndShowsThePcAddress() throws Exception {
        Activity home = homeMenu("13711110025");
        // Menu 7 opens a dialog with the support WeChat id; confirming it copies the id.
        Ui.tap(home, R.id.tv_menu_7);
        Dialog copy = Ui.dialog();
        assertTrue(Ui.texts(copy.getWindow().getDecorView()).contains("tone_clone_kefu"));
        Ui.tap(copy.findViewById(R.id.tv_confirm));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must be exactly the id, and a toast confirms the copy.
        assertEquals("tone_clone_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制！", Ui.toast());

        // Menu 3 shows the PC address: the server's host followed by "/" and a line break, plus
        // the note that web and app data are not shared.
        Ui.tap(home, R.id.tv_menu_3);
        String shown = Ui.texts(Ui.dialog().getWindow().getDecorView());
        // The shown text is the assertion message, so a failure prints what the dialog held.
        assertTrue(shown, shown.contains(StandInServer.host() + "/\n") && shown.contains("网页端和App端数据不共享"));
    }

    /** A registered, logged-in user on Home, with the user and the config loaded and the menu open. */
    private static void assertOpens(Activity from, String url, String title) {
        // The page is the activity that from started last; Ui.next consumes it.
        Activity page = Ui.next(from);
        // The WebView must have loaded this exact agreement URL.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(Ui.texts(page.findViewById(R.id.titleBar)).contains(title));
    }

    /**
     * Plays the album or crop app the activity asked for last: writes an image where it asked for one and answers OK with data.
     */
    private static void answer(Activity activity, Intent data) throws Exception {
        // Takes the newest started-for-result intent, so each answer must follow the step that
        // started it.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is where the request expects an image to be written; only a request that
        // names one gets the PNG bytes.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            Files.write(new File(out.getPath()).toPath(), PNG);
        }
        // Delivers RESULT_OK with data to the activity for this same request, as the other app
        // would.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
    }
}
