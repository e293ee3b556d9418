/*
 * Records each callback of the register, login and user view interfaces as a string, in arrival
 * order, and keeps the LoginBean of the latest callback that carried one. Tests consume the
 * strings one at a time with next(), which waits until a callback has arrived, so asynchronous
 * presenter replies are read in order.
 */
package com.melterio.tone.clone.presenter;

import android.widget.TextView;

import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.view.iview.ILoginView;
import com.melterio.tone.clone.view.iview.IRegisterView;
import com.melterio.tone.clone.view.iview.IUserView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view for the account presenters that records each callback as "name" or "name:message".
 */
class ViewRecorder implements IRegisterView, ILoginView, IUserView {
    /**
     * Oldest call first: next() removes index 0, so each callback is returned exactly once.
     */
    private final List<String> calls = new ArrayList<>();
    /** The bean of the last callback that carried one. */
    LoginBean bean;

    /**
     * Waits for the next callback and returns it.
     */
    String next() {
        // Blocks until at least one call is recorded, giving an asynchronous presenter time to
        // answer before the front entry is removed.
        Await.until("a view callback", () -> !calls.isEmpty());
        return calls.remove(0);
    }

    @Override
    public void sendSmsSuccess(TextView tv) {
        calls.add("sendSmsSuccess");
    }

    @Override
    public void sendSmsFail(String msg) {
        calls.add("sendSmsFail:" + msg);
    }

    @Override
    public void registerSuccess(LoginBean bean) {
        this.bean = bean;
        calls.add("registerSuccess");
    }

    @Override
    public void registerFail(String msg) {
        calls.add("registerFail:" + msg);
    }

    @Override
    public void loginSuccess(boolean hasPassword, LoginBean bean) {
        this.bean = bean;
        calls.add("loginSuccess");
    }

    @Override
    public void loginFail(String msg) {
        calls.add("loginFail:" + msg);
    }

    @Override
    public void getUserSuccess(LoginBean bean) {
        this.bean = bean;
        calls.add("getUserSuccess");
    }

    @Override
    public void editUserSuccess() {
        calls.add("editUserSuccess");
    }

    @Override
    public void removeAccountSuccess() {
        calls.add("removeAccountSuccess");
    }
}
