/*
 * Runs one end-to-end login against the test server. Backend first makes an account and one
 * finished sound; the test then drives the app from its launcher screen to Home and checks Home's
 * coin text, its sound list and the name in its menu.
 */
package com.melterio.tone.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melterio.tone.clone.view.activity.HomeActivity;

import org.junit.Test;

/**
 * The start: from the launcher, through the protocol dialog and the password login, to Home.
 */
public class StartTest extends AppTest {
    @Test
    public void launcherLoginReachesHomeWithTheUsersSoundsNameAndCoin() throws Exception {
        String token = Backend.register(server, "13800000001", "secret1");
        // The sound is built before launch so that Home's list can show it; its title is the value
        // checked later in the list.
        String title = Backend.buildSound(token, "你好世界").getString("title");

        Activity login = Ui.launch();
        Ui.tap(Ui.dialog().findViewById(R.id.tv_yyb_agree));
        Ui.type(login, R.id.login_phone, "13800000001");
        Ui.type(login, R.id.et_login_psd, "secret1");
        Ui.tap(login, R.id.iv_check);
        Ui.tap(login, R.id.login_user);
        Await.until("login", () -> login.isFinishing());

        Activity home = Ui.next(login);
        assertTrue(home instanceof HomeActivity);
        TextView coin = home.findViewById(R.id.tv_byte);
        RecyclerView list = home.findViewById(R.id.rv_main);
        Await.until("the user and the sounds", () -> coin.getText().length() > 0 && list.getChildCount() > 0);
        assertEquals("196字符", coin.getText().toString());
        assertTrue(Ui.texts(list).contains(title));
        Ui.tap(home, R.id.iv_user);
        // The nickname comes from Backend.register: "用户" plus "13800000001".substring(7), which
        // gives 用户0001.
        assertTrue(Ui.texts(home.findViewById(R.id.home_menu)).contains("用户0001"));
    }
}
