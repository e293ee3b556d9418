// Stand-in for the Alicom GTCaptcha4 SDK (com.alicom.gtcaptcha4.AlicomCaptcha4Client, a captcha
// service), which no registry here serves. No captcha is shown: every verification passes.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class AlicomCaptcha4Client {
    private static final SecureRandom RANDOM = new SecureRandom();

    private OnSuccessListener onSuccessListener;
    private OnFailureListener onFailureListener;

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        Log.i("AlicomCaptcha4", "init " + captchaId + " (" + config + ")");
        return this;
    }

    /** Sets the success listener (a later call replaces it, so each verification reports once). */
    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
        return this;
    }

    /** Sets the failure listener (a later call replaces it). It is never called: verification always passes. */
    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.onFailureListener = listener;
        return this;
    }

    /**
     * Passes at once: the success listener gets status true and a result JSON holding lot_number,
     * pass_token, gen_time and captcha_output, new values on each call.
     */
    public void verifyWithCaptcha() {
        if (onSuccessListener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("lot_number", randomHex(16));
            result.put("pass_token", randomHex(32));
            result.put("gen_time", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("captcha_output", randomHex(48));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        onSuccessListener.onSuccess(true, result.toString());
    }

    /** Releases the listeners; a later verifyWithCaptcha reports nothing until they are set again. */
    public void destroy() {
        onSuccessListener = null;
        onFailureListener = null;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
