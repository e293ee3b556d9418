/*
 * Runs a screen that resets or changes an account password by phone number. The user requests an
 * SMS code, which is sent only after a captcha challenge passes, then types the new password twice
 * and submits. The "type" intent extra picks the mode: 0 means forget, with the phone editable,
 * and 1 means change, with the phone filled from the stored user and locked. Taps reach onClick,
 * which dispatches to sendSMS, the two visibility toggles, or next, and requests go through
 * ForgetPsdPresenter. The IForgetPsdView callbacks at the end show toasts, start a 120-second
 * send-button countdown, or close the screen, and onDestroy releases the timer and captcha client.
 */
package com.melterio.tone.clone.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.ForgetPsdPresenter;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IForgetPsdView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPsdActivity extends BaseActivity implements IForgetPsdView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_psd_again)
    EditText mEtPsd2;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_login_psd_visibility_again)
    ImageView mIvSee2;

    /**
     * Created in initPresenter and used by next and by the captcha success listener to send
     * requests.
     */
    private ForgetPsdPresenter mPresenter;
    // 0-忘记密码 1-修改密码
    private int mType = 0;
    /**
     * Built once in initCaptcha, reused for every send-code tap, and destroyed in onDestroy.
     */
    private AlicomCaptcha4Client captcha4Client;
    /**
     * Set by startTimer on each successful code send, and cancelled either when the countdown
     * reaches zero or in onDestroy.
     */
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, the forget-password mode.
        mType = getIntent().getIntExtra("type", 0);
        initCaptcha();
    }

    private void initCaptcha() {
        // 初始化验证码配置
        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")
                .setTimeOut(10000)
                .setCanceledOnTouchOutside(true)
                .build();
        // The client is tied to this activity, and the builder above sets Chinese text, a 10000 ms
        // (10 s) timeout and dismissal on an outside tap.
        captcha4Client = AlicomCaptcha4Client.getClient(this)
                .init("YOUR_CAPTCHA_ID", config);
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle(mType == 0 ? "忘记密码" : "修改密码");
        // The phone stays editable only in forget mode, while change mode fills it from the stored
        // login bean.
        mEtPhone.setEnabled(mType == 0);
        if (mType == 1) {
            LoginBean bean = ConfigStorage.getInstance().getUserBean();
            mEtPhone.setText(bean.mobile);
        }
    }

    @OnClick({R.id.tv_send_code, R.id.tv_login_psd_visibility,
            R.id.tv_login_psd_visibility_again, R.id.tv_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.tv_login_psd_visibility:
                // Identity comparison with the shared HideReturns instance tells whether the
                // password is currently shown; any other transformation counts as hidden, so that
                // case reveals it.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye_open);
                }
                // Puts the cursor after the last character; it is skipped when the field is empty.
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            case R.id.tv_login_psd_visibility_again:
                // Same toggle as above, applied to the confirmation field and its own icon.
                if (mEtPsd2.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye_open);
                }
                if (!TextUtils.isEmpty(mEtPsd2.getText())) {
                    mEtPsd2.setSelection(mEtPsd2.getText().length());
                }
                break;
            case R.id.tv_complete:
                next();
                break;
        }
    }

    private void next() {
        // Checks run in order phone, code, password, confirmation, match, and the first failure
        // toasts and returns, so one tap shows at most one message.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(mEtPsd.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请再次输入密码");
            return;
        }

        // Both sides are trimmed, so "abc " and "abc" count as equal, and the trimmed value is
        // what gets sent.
        if (!mEtPsd.getText().toString().trim().equals(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("两次密码不一致");
            return;
        }

        // Starts from the common POST parameters and adds the form fields before handing the map
        // to the presenter.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("password", mEtPsd.getText().toString().trim());
        map.put("confirm_password", mEtPsd.getText().toString().trim());
        map.put("code", mEtCode.getText().toString().trim());
        mPresenter.forgetPassword(map);
    }

    private void sendSMS() {
        // Only the phone is checked here; the SMS request itself waits until the captcha succeeds.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }

        // Listeners are attached on every tap before verifyWithCaptcha opens the challenge.
        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean result, String msg) {
                // A false result returns with no toast.
                if (!result) {
                    // 验证失败
                    return;
                }
                try {
                    // The success message is parsed as JSON, and its four captcha fields are
                    // forwarded with the phone and the fixed type 3; any parse or lookup error
                    // shows a toast instead.
                    JSONObject validation = JSONObject.parseObject(msg);
                    Map<String, Object> params = HttpsUtil.getCommonPostRequest();
                    params.put("lot_number", validation.getString("lot_number"));
                    params.put("pass_token", validation.getString("pass_token"));
                    params.put("gen_time", validation.getString("gen_time"));
                    params.put("captcha_output", validation.getString("captcha_output"));
                    params.put("mobile", mEtPhone.getText().toString().trim());
                    params.put("type", 3);
                    //验证成功，
                    mPresenter.sendSMS(params);
                } catch (Exception e) {
                    ToastUtils.showCenterToast("验证失败");
                }

            }
        }).addOnFailureListener(e -> {
            try {
                // The failure payload is read as JSON and its "msg" is toasted; if that fails, the
                // error is only printed.
                JSONObject error = JSONObject.parseObject(e);
                ToastUtils.showCenterToast(error.getString("msg"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }).verifyWithCaptcha();
    }

    private void startTimer() {
        // The first tick runs immediately, then one runs every 1000 ms on the timer thread, each
        // hopping to the UI thread. With counter starting at 120, the label shows 120秒 down to 1秒.
        // The tick that sees 0 restores the button and cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private int counter = 120;
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (counter > 0) {
                        mTvSend.setText(String.format("%d秒", counter));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_main));
                        mTvSend.setBackgroundDrawable(null);
                    } else {
                        mTvSend.setText("发送验证码");
                        // After the countdown the button is re-enabled; sendSMS checks the phone.
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getResources().getColor(R.color.white));
                        mTvSend.setBackgroundResource(R.drawable.bg_common_shape);
                        timer.cancel();
                    }
                    // The decrement runs inside the UI runnable after the check, so each tick
                    // shows the value before decrementing.
                    counter--;
                });
            }
        }, 0, 1000);
        // These run right after scheduling on the calling thread, so the disabled button cannot
        // start a second countdown while one is running.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ForgetPsdPresenter(this);
    }

    @Override
    public void sendSmsSuccess(TextView tvSend) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        // The countdown starts only on success, so a failed send leaves the button usable.
        startTimer();
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void editPsdSuccess() {
        ToastUtils.showCenterToast("修改成功");
        // Closes the screen once the password change is confirmed.
        finish();
    }

    @Override
    public void editPsdFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was sent; cancelling stops ticks that would otherwise
        // update views of a destroyed activity.
        if (timer != null) timer.cancel();
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }
}
