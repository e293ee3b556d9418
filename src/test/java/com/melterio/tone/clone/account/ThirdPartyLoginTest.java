/*
 * Tests the two logins that need no password. One-tap login uses the device number set on
 * Robolectric's TelephonyManager shadow. WeChat login is played by starting the app's
 * WXEntryActivity with an auth response built by weChatAnswer, while CommonService's WX_SERVER
 * points at the test server. A first WeChat login leads to BindPhoneActivity to bind a phone; a
 * second login with the same code reaches Home as that phone's account. Both flows end in
 * LoginTest.assertLoggedInAs.
 */
package com.melterio.tone.clone.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.StandInServer;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.service.CommonService;
import com.melterio.tone.clone.view.activity.BindPhoneActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Login without a password: one-tap with the device's number, and WeChat.
 */
public class ThirdPartyLoginTest extends AppTest {
    @Test
    public void oneTapLoginWithTheDevicesNumber() throws Exception {
        Backend.register(server, "13700000011", "secret1");
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // One-tap login reads this as the device's number, and it matches the account registered
        // above.
        shadowOf(phone).setLine1Number("13700000011");

        Activity login = agreedLogin();
        Ui.tap(login, R.id.login_one_key);
        LoginTest.assertLoggedInAs(login, "13700000011");
    }

    @Test
    public void weChatLoginBindsAPhoneOnceThenReachesHome() throws Exception {
        // WX_SERVER is a field on the CommonService singleton; it is set before the tap so the
        // app's WeChat requests go to the test server's /sns/ path.
        CommonService.getInstance().WX_SERVER = StandInServer.host() + "/sns/";
        Activity login = agreedLogin();
        Ui.tap(login, R.id.login_wx);
        // Plays WeChat's reply by starting the app's WXEntryActivity with the auth response.
        Ui.start(weChatAnswer("wxcode7a"));
        // peek leaves the intent queued, so Ui.next can still take it.
        Await.until("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = Ui.next(login);
        assertTrue(bind instanceof BindPhoneActivity);
        Ui.type(bind, R.id.register_phone, "13700000012");
        Ui.tap(bind, R.id.tv_send_code);
        Ui.type(bind, R.id.register_code, server.lastSmsCode("13700000012"));
        Ui.tap(bind, R.id.tv_complete);
        // Binding finishes the bind screen and logs in as the bound mobile.
        LoginTest.assertLoggedInAs(bind, "13700000012");

        Activity again = Ui.launch();
        // This launch shows no protocol dialog, since it was agreed above, so only the box is
        // ticked.
        Ui.tap(again, R.id.iv_check);
        Ui.tap(again, R.id.login_wx);
        // With the same code, the account that is already bound logs in directly, with no bind
        // screen.
        Ui.start(weChatAnswer("wxcode7a"));
        LoginTest.assertLoggedInAs(again, "13700000012");
    }

    private static Activity agreedLogin() {
        Activity login = Ui.launch();
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        // Unlike LoginTest's agreedLogin, this one also ticks the agreement box.
        Ui.tap(login, R.id.iv_check);
        return login;
    }

    /** What WeChat sends back to the app after the user allowed the login: an auth response with code. */
    private static Intent weChatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks that the user allowed the login.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response writes itself into the bundle under the SDK's own keys, which the entry
        // activity reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The extras after the bundle carry what the SDK checks in a message from WeChat: token
        // key, SDK version, sender package, content and its checksum.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.melterio.tone.clone.wxapi.WXEntryActivity")
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }
}
