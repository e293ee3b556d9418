/*
 * Checks that LoginPresenter reports a readable network-failure message, prefixed by loginFail,
 * when the login request gets no answer; it runs under Robolectric and does not extend AppTest.
 */
package com.melterio.tone.clone.presenter;

import static org.junit.Assert.assertTrue;

import com.melterio.tone.clone.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @BeforeClass
    public static void pointAtClosedPort() throws Exception {
        StandInServer.host();
    }

    @Test
    public void failureWithoutServerCarriesReadableText() {
        ViewRecorder view = new ViewRecorder();
        new LoginPresenter(view).login(AccountTest.login("13900000000", "secret1"));
        // The failed call's text is passed to assertTrue as the message, so a mismatch shows what
        // arrived.
        String call = view.next();
        assertTrue(call, call.startsWith("loginFail:网络连接失败"));
    }
}
