/*
 * Tests the member centre reached from Home, under a fixed screen-size qualifier. memberFromHome
 * saves a token, starts Home, waits for the character balance and opens MemberActivity from either
 * tv_byte or the menu entry. Alipay is either the real PayTask, for which a failure toast is
 * expected, or the PaidPayTask shadow, which records the order string and answers paid. The record
 * lists are read from whichever tab in fl_container is visible, found by shownList.
 */
package com.melterio.tone.clone.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.request.Request;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.MemberActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The member centre: buying characters with Alipay, the charge rules, and the charge and consume
 * records, reached from Home as a user does.
 */
@Config(qualifiers = "w411dp-h891dp")
public class MemberTest extends AppTest {
    /** Alipay answering paid; the order string it was given is kept. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * volatile, so a write from another thread is seen by the test thread that reads it.
         */
        static volatile String order;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            order = orderInfo;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "");
            return result;
        }
    }

    @Test
    public void buyFromHomeShowsUserAndRulesAndAnUnpaidAlipayOrderFails() throws Exception {
        Activity member = memberFromHome(Backend.register(server, "13944440001", "secret1"), R.id.tv_byte);
        RecyclerView rules = member.findViewById(R.id.recycleView);
        // Waits until all four rule rows are laid out.
        Await.until("the charge rules", () -> rules.getChildCount() == 4);
        ImageView avatar = member.findViewById(R.id.iv_avatar);
        // Waits for the Glide request kept on the avatar's tag to complete before the text is
        // read.
        Await.until("the avatar", () -> ((Request) avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        String shown = Ui.texts(member.findViewById(R.id.fl_container));
        // The default nickname is 用户 plus the mobile's last four digits (13944440001 gives
        // 用户0001), followed by the user id and a balance of 200 characters.
        assertTrue(shown, shown.startsWith("用户0001\nID:" + ConfigStorage.getInstance().getUserBean().id + "\n200字符\n"));
        // Each rule shows its characters, the unit and its price; 600 for ¥6.00 and 18000 for
        // ¥128.00 must be among them.
        assertTrue(shown, shown.contains("600\n字符\n¥6.00") && shown.contains("18000\n字符\n¥128.00"));

        TextView pay = member.findViewById(R.id.tv_pay);
        // Pay stays disabled until the agreement box is ticked.
        assertFalse(pay.isEnabled());
        Ui.tap(member, R.id.iv_check);
        assertTrue(pay.isEnabled());
        Ui.tap(member, R.id.ll_ali);
        Ui.tap(pay);
        // With the real PayTask the order does not come back paid, a failure toast shows and the
        // balance stays at 200.
        Await.until("the Alipay answer", () -> "支付失败".equals(Ui.toast()));
        assertEquals("200字符", ((TextView) member.findViewById(R.id.tv_bytes)).getText().toString());

        Ui.tap(member, R.id.tv_rule);
        String rule = Ui.texts(Ui.dialog().getWindow().getDecorView());
        assertTrue(rule, rule.contains("生成音频按目标文本的字符数扣除字符余额") && rule.contains("客服微信号：tone_clone_kefu"));
    }

    @Test
    public void theRulesContactCopiesNothingWhileNoConfigIsLoaded() throws Exception {
        Activity member = memberFromHome(Backend.register(server, "13944440004", "secret1"), R.id.tv_byte);
        // Waits for the config first, so clearing it is not undone by a late answer.
        Await.until("the config", () -> ConfigStorage.getInstance().getConfig() != null);
        ConfigStorage.getInstance().saveConfig(null); // as on a first start, before it has arrived
        Ui.tap(member, R.id.tv_rule);
        Await.until("the rules", () -> Ui.dialog() != null && Ui.dialog().isShowing());
        // With no config there is no contact id, so tapping tv_clone leaves the clipboard empty.
        Ui.tap(Ui.dialog().findViewById(R.id.tv_clone));
        assertFalse(((ClipboardManager) member.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayOrderForTheChosenRuleSaysSo() throws Exception {
        Activity member = memberFromHome(Backend.register(server, "13944440002", "secret1"), R.id.tv_byte);
        RecyclerView rules = member.findViewById(R.id.recycleView);
        Await.until("the charge rules", () -> rules.getChildCount() == 4);
        Ui.tap(member, R.id.iv_check);
        // Picks the third rule (index 2), whose order must carry total_amount 68.00 and the
        // subject 8800字符.
        Ui.tap(rules.getChildAt(2));
        Ui.tap(member, R.id.tv_pay);
        Await.until("the Alipay answer", () -> "支付成功".equals(Ui.toast()));
        assertTrue(PaidPayTask.order, PaidPayTask.order.contains("total_amount=68.00&subject=8800字符&pay_type=10"));
    }

    @Test
    public void recordsFromTheMenuShowTheConsumeLogsPageByPageAndTheirDetail() throws Exception {
        String token = Backend.register(server, "13944440003", "secret1");
        // 21 builds are one more than a first page of 20, so the second page must add exactly one
        // row.
        for (int i = 1; i <= 21; i++) {
            Backend.buildSound(token, "第" + i + "句");
        }
        Activity member = memberFromHome(token, R.id.tv_menu_2);

        // the stand-in server lists paid orders only, and it never marks one paid
        Ui.tap(member, R.id.tv_tab_charge);
        // With no paid orders, the charge tab shows only its empty text.
        Await.until("the charge records", () -> "暂无数据\n".equals(Ui.texts(shownList(member))));

        Ui.tap(member, R.id.tv_tab_consume);
        RecyclerView list = shownList(member);
        Await.until("the consume logs", () -> list.getAdapter().getItemCount() == 20);
        String newest = Ui.texts(list.getChildAt(0));
        // Newest first: 第21句 tops the list and costs 4, one per character (第, 2, 1, 句), and it is
        // not saved.
        assertTrue(newest, newest.startsWith("音频克隆-第21句\n-4\n") && newest.endsWith("未保存\n"));

        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        // Runs a second of main-looper time so the load-more just triggered can proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until("the second page", () -> list.getAdapter().getItemCount() == 21);

        Ui.tap(list.getChildAt(0));
        // The whole text of the detail dialog is compared exactly, in view order.
        assertEquals("消费详情\n中文\n第21句\n中文\n复制\n第21句\n关闭\n", Ui.texts(Ui.dialog().getWindow().getDecorView()));
    }

    /** Home of the account, then its tv_byte or the menu's entry (tv_menu_2). */
    private static Activity memberFromHome(String token, int entry) {
        ConfigStorage.getInstance().saveToken(token);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TextView coin = home.findViewById(R.id.tv_byte);
        // The balance shows once the user has loaded; waiting for it keeps the tap from coming too
        // early.
        Await.until("the user", () -> coin.getText().length() > 0);
        if (entry == R.id.tv_menu_2) {
            // The menu entry sits in the menu that iv_user opens; tv_byte is on Home itself.
            Ui.tap(home, R.id.iv_user);
        }
        Ui.tap(home, entry);
        Activity member = Ui.next(home);
        assertTrue(member instanceof MemberActivity);
        return member;
    }

    /** The list of the member centre's tab that shows. */
    private static RecyclerView shownList(Activity member) {
        ViewGroup tabs = member.findViewById(R.id.fl_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Returns the list of the first visible child in fl_container, and fails if none is
            // visible.
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i).findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no tab shows");
    }
}
