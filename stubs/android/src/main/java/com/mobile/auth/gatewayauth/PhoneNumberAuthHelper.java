// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper, carrier
// one-tap login), which no registry here serves. No carrier is asked: the token carries this device's
// own number ("phone:" + TelephonyManager.getLine1Number()), which the stand-in backend resolves back.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_GET_TOKEN_FAIL = "600011";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private Context context;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; each call takes the given context and listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** True when this device has a number to log in with. Nothing is reported to the listener. */
    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(readNumber());
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    /**
     * Reports at once: onTokenSuccess with code "600000" and token "phone:" + the device's number, or
     * onTokenFailed with code "600011" and a message when there is no number to read.
     */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        String number = readNumber();
        if (TextUtils.isEmpty(number)) {
            l.onTokenFailed(new TokenRet(CODE_GET_TOKEN_FAIL, "获取token失败：读不到本机号码", null).toJsonString());
        } else {
            l.onTokenSuccess(new TokenRet(CODE_SUCCESS, "获取token成功", "phone:" + number).toJsonString());
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    /** TelephonyManager.getLine1Number() of the context given to getInstance; null when unreadable. */
    private String readNumber() {
        try {
            TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            Log.w("PhoneNumberAuthHelper", "no permission to read the phone number", e);
            return null;
        }
    }
}
