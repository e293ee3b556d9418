/*
 * Drives HomeActivity's sound list and banner against sounds built through Backend. The list test
 * builds eleven sounds: the first page shows ten rows, and load-more adds the eleventh. It then
 * searches, clears the search, collects and uncollects, shares, deletes and plays a row, and
 * checks counts on the server. WeChat sharing is captured by installing a package with WeChat's
 * name and swapping BaseActivity's iwxapi field for a proxy that records sent requests. The banner
 * test opens the first banner's web page and shares it to the timeline.
 */
package com.melterio.tone.clone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.StandInServer;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.WebViewActivity;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Home's list of sounds (paging, search, the swipe menu, playing a row) and its banner.
 */
public class HomeListTest extends AppTest {
    @Test
    public void listPagesSearchesCollectsSharesDeletesAndPlays() throws Exception {
        String token = Backend.register(server, "13833330101", "secret1");
        Backend.buildSound(token, "晚安");
        // 1 + 7 + 3 = 11 sounds. The first page holds ten, so "晚安", the first one built, is
        // missing until the second page.
        for (int i = 1; i <= 7; i++) {
            Backend.buildSound(token, "第" + i + "条");
        }
        Backend.buildSound(token, "第八条的消息");
        Backend.buildSound(token, "这是一段比较长的测试文本");
        Backend.buildSound(token, "早上好");
        ConfigStorage.getInstance().saveToken(token);
        // An ActivityController is kept here so the test can pause and stop Home at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        RecyclerView rows = home.findViewById(R.id.rv_main);
        Await.until("the first page", () -> rows.getChildCount() == 10);
        assertFalse(Ui.texts(rows).contains("晚安"));

        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
        Await.until("the second page", () -> rows.getChildCount() == 11);
        assertTrue(Ui.texts(rows).contains("晚安"));

        Ui.type(home, R.id.et_search_view_key, "晚安");
        Ui.tap(home, R.id.iv_search);
        Await.until("the search", () -> rows.getChildCount() == 1);
        assertTrue(Ui.texts(rows).contains("晚安"));
        Ui.tap(home, R.id.iv_search_view_clear);
        // Clearing the search brings back the first page of ten rows.
        Await.until("the whole list again", () -> rows.getChildCount() == 10);

        // Row 0 is "早上好", the last sound built, as the share and delete assertions show.
        Ui.tap(rows.getChildAt(0).findViewById(R.id.btnCollect));
        Await.until("the collect", () -> rows.getChildAt(0).findViewById(R.id.iv_collect).isShown());
        assertEquals("收藏成功！", Ui.toast());
        // count reads the server's list, so this checks that the collect reached the server, not
        // only the row's icon.
        assertEquals(1, count(token, "/mapi/user/getUserCollectList"));
        Ui.tap(rows.getChildAt(0).findViewById(R.id.btnCollect));
        Await.until("the uncollect", () -> !rows.getChildAt(0).findViewById(R.id.iv_collect).isShown());
        assertEquals("取消收藏成功！", Ui.toast());
        assertEquals(0, count(token, "/mapi/user/getUserCollectList"));

        // The hook is installed before the share tap, so the request the dialog sends is recorded.
        List<SendMessageToWX.Req> sent = wechat(home);
        Ui.tap(rows.getChildAt(0).findViewById(R.id.btnShare));
        Ui.tap(Ui.dialog().findViewById(R.id.ll_share_circle));
        assertEquals(1, sent.size());
        // ll_share_circle sends to the timeline scene, with the row's text as the message title.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);
        assertEquals("早上好", sent.get(0).message.title);
        // The shared web page's URL is the sound's .wav file.
        assertTrue(((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl.endsWith(".wav"));

        Ui.tap(rows.getChildAt(0).findViewById(R.id.btnDelete));
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        // Both the toast and nine rows are awaited: ten shown minus the deleted one; the server
        // then holds 10 of the 11.
        Await.until("the deletion", () -> "删除成功".equals(Ui.toast()) && rows.getChildCount() == 9);
        assertFalse(Ui.texts(rows).contains("早上好"));
        assertEquals(10, count(token, "/mapi/sound/getSoundList"));

        // row 0 now lasts 00:02; play row 1, of 00:01, and leave Home
        TextView length = rows.getChildAt(1).findViewById(R.id.tv_duration);
        // The label reads position/length and starts at 00:00.
        assertEquals("00:00/00:01", length.getText().toString());
        Ui.tap(rows.getChildAt(1).findViewById(R.id.iv_play));
        // The wait ends once the position leaves 00:00; for a one-second row it then reads the
        // full length.
        Await.playing("row 1 playing", () -> !length.getText().toString().startsWith("00:00/"));
        assertEquals("00:01/00:01", length.getText().toString());
        // Pausing and stopping Home resets the playing row's position to 00:00.
        controller.pause().stop();
        assertEquals("00:00/00:01", length.getText().toString());
    }

    @Test
    public void bannerOpensItsPageWhichSharesToTheTimeline() throws Exception {
        ConfigStorage.getInstance().saveToken(Backend.register(server, "13833330102", "secret1"));
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup banner = home.findViewById(R.id.bv_main);
        // The banner shows two items once they are loaded.
        Await.until("the banner", () -> banner.getChildCount() == 2);
        Ui.tap(banner.getChildAt(0));
        Activity page = Ui.next(home);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(Ui.texts(page.findViewById(R.id.titleBar)).contains("人声克隆，一句话复刻你的声音"));
        assertEquals(StandInServer.host() + "/h5/clone_agreement.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page's WebView is set never to load mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webView)).getSettings().getMixedContentMode());

        List<SendMessageToWX.Req> sent = wechat(page);
        // The page's share button is the title bar's right icon.
        Ui.tap(((TitleNavBar) page.findViewById(R.id.titleBar)).getRightIv());
        Ui.tap(Ui.dialog().findViewById(R.id.ll_share_circle));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);
        assertEquals("AI音色克隆", sent.get(0).message.title);
    }

    private static int count(String token, String path) throws Exception {
        // page_size 20 is above every count checked here, which is at most 11, so one page holds
        // the whole list.
        return ((JSONObject) Backend.call(path, "token", token, "page_size", 20)).getJSONArray("data").size();
    }

    /**
     * WeChat installed, and the requests the screen sends it.
     */
    private static List<SendMessageToWX.Req> wechat(Activity activity) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The shadow package manager now reports a package with WeChat's name as installed.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // iwxapi is declared on BaseActivity and read by reflection, so the activity passed in
        // must be a BaseActivity or set throws IllegalArgumentException.
        Field api = BaseActivity.class.getDeclaredField("iwxapi");
        api.setAccessible(true);
        api.set(activity, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) args[0]);
            }
            // Each proxied call returns a default for its return type: true for boolean, 0 for int
            // and null otherwise; only sendReq is recorded.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));
        return sent;
    }

}
