/*
 * Attaches a mobile number to the account described by the LoginBean in the launching intent's
 * "oauthBean" extra. Each code request first runs a captcha, then passes the captcha proof and the
 * number to BindPhonePresenter. Submitting sends the number, the code and the bean's oauth_id,
 * nickname and avatar to oauthBindMobile. The presenter answers through the IBindPhoneView
 * callbacks: a sent code starts a 120-second countdown on the send button, and a successful bind
 * stores the token, posts a login event and opens HomeActivity. mPresenter and captcha4Client must
 * both be set before either button is tapped.
 */
package com.melterio.tone.clone.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.BindPhonePresenter;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IBindPhoneView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * describe： 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements IBindPhoneView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;

    /**
     * Read once in initData; next() dereferences it, so it must be non-null by the time the user
     * submits.
     */
    private LoginBean mLoginBean;
    private BindPhonePresenter mPresenter;
    private AlicomCaptcha4Client captcha4Client;
    /**
     * Kept as a field so both the tick task (on reaching zero) and onDestroy can cancel the
     * countdown.
     */
    private Timer timer;


    @Override
    public void initView() {
        initCaptcha();
    }

    /**
     * Configures the captcha dialog with Chinese text, a timeout of 10000 and dismissal on an
     * outside touch; sendSMS uses the client built here.
     */
    private void initCaptcha() {
        AlicomCaptcha4Config alicomCaptcha4Config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")
                .setTimeOut(10000)
                .setCanceledOnTouchOutside(true)
                .build();

        captcha4Client = AlicomCaptcha4Client.getClient(this).init("YOUR_CAPTCHA_ID",alicomCaptcha4Config);
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("绑定手机号");

        mLoginBean = (LoginBean) getIntent().getSerializableExtra("oauthBean");

    }

    /**
     * The binding class routes both buttons here; the send button passes the trimmed phone text
     * and itself, so the presenter receives the view that later shows the countdown.
     */
    @OnClick({R.id.tv_complete, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                next();
                break;
            case R.id.tv_send_code:
                sendSMS(mEtPhone.getText().toString().trim(), mTvSend);
                break;
        }
    }

    /**
     * Checks the phone first and then the code, stopping at the first empty field with a toast, so
     * with both empty only the phone prompt appears.
     */
    private void next() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }

        // The shared base map from getCommonPostRequest comes first, and the bind-specific keys
        // are added on top of it.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("code", mEtCode.getText().toString().trim());
        map.put("oauth_id", mLoginBean.oauth_id);
        map.put("user_nickname", mLoginBean.user_nickname);
        map.put("avatar", mLoginBean.avatar);
        mPresenter.oauthBindMobile(map);
    }

    /**
     * The SMS request is made only from the captcha's success callback, so every request carries
     * the four proof fields copied from the captcha result JSON.
     */
    private void sendSMS(String phone, TextView mTvSend) {
        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean success, String result) {
                // A completed but failed captcha ends here silently, with no toast and no request.
                if(!success) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    Map<String, Object> map = HttpsUtil.getCommonPostRequest();
                    map.put("lot_number", jsonObject.getString("lot_number"));
                    map.put("pass_token", jsonObject.getString("pass_token"));
                    map.put("gen_time",jsonObject.getString("gen_time"));
                    map.put("captcha_output",jsonObject.getString("captcha_output"));
                    map.put("mobile", phone);
                    // type is sent as 2 here, while ChangePhoneActivity sends 3 for its code
                    // requests.
                    map.put("type", 2);
                    mPresenter.sendSMS(map, mTvSend);

                }catch (Exception e) {
                    // Reached when the result is not parseable JSON or building the request
                    // throws; no SMS is requested.
                    ToastUtils.showCenterToast("验证失败");
                }

            }
        }).addOnFailureListener( error-> {
            try{
                // The error string is parsed as JSON and its msg field is shown; if parsing fails,
                // only a stack trace is printed and the user sees nothing.
                String errorMsg = JSONObject.parseObject(error).getString("msg");
                ToastUtils.showCenterToast(errorMsg);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }).verifyWithCaptcha();
    }

    /**
     * The task runs immediately and then every 1000 ms, and each tick posts its work to the UI
     * thread. Example: the ticks at 0 s through 119 s show 120秒 down to 1秒. The tick at 120 s sees
     * counter 0, restores the label, colour, background and enabled state, and cancels the timer.
     */
    private void startTimer(TextView mTvSend) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            private int counter = 120;
            public void run() {
                runOnUiThread(() -> {
                    if (counter > 0) {
                        mTvSend.setText(String.format("%d秒", counter));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_main));
                        mTvSend.setBackgroundDrawable(null);
                    } else {
                        mTvSend.setText("发送验证码");
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getResources().getColor(R.color.white));
                        mTvSend.setBackgroundResource(R.drawable.bg_common_shape);
                        timer.cancel();
                    }
                    // Decremented after the display, so the first tick shows the full 120 and the
                    // reset happens on the 121st tick.
                    counter--;
                });
            }
        };
        timer.schedule(task, 0, 1000);
        // Disabled right after scheduling, so the button cannot request another code until the
        // zero tick re-enables it.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BindPhonePresenter(this);
    }

    /**
     * Starts the countdown on whichever TextView it receives; sendSMS handed the presenter the
     * tapped send button.
     */
    @Override
    public void sendSmsSuccess(TextView mTvSend) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        startTimer(mTvSend);
    }

    @Override
    public void sendSmsFail(String s) {
        ToastUtils.showCenterToast(s);
    }

    /**
     * The token is saved before the login event is posted and HomeActivity starts, so both happen
     * with the new token already stored; is_first_reg is forwarded as an intent extra.
     */
    @Override
    public void bindSuccess(LoginBean o) {
        ToastUtils.showCenterToast("绑定成功");
        ConfigStorage.getInstance().saveToken(o.token);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("is_first_reg", o.is_first_reg);
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_LOGIN_SUCCESS));
        startActivity(intent);
        finish();
    }

    @Override
    public void bindFail(String s) {
        ToastUtils.showCenterToast(s);
    }

    /**
     * Cancelling the timer stops queued ticks from touching views after destruction, and the
     * captcha client is released with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
