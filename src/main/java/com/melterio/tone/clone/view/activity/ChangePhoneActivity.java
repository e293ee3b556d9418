/*
 * Replaces the signed-in user's mobile number, with both the old and the new number confirmed by
 * their own SMS code. initData fills a disabled old-number field from the stored user bean. Either
 * send button runs a captcha, then asks ForgetPsdPresenter for a code to its number and starts
 * that button's 120-second countdown on success. Submitting sends both numbers and both codes to
 * replaceMobile. Success arrives through editPsdSuccess, which posts a user-info refresh event and
 * closes the screen.
 */
package com.melterio.tone.clone.view.activity;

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
import com.melterio.tone.clone.presenter.ForgetPsdPresenter;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IForgetPsdView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * describe： 修改手机号
 */
public class ChangePhoneActivity extends BaseActivity implements IForgetPsdView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.old_phone)
    EditText mEtOldPhone;
    @BindView(R.id.old_code)
    EditText mEtOldCode;
    @BindView(R.id.tv_send_code_old)
    TextView mTvOldSend;
    @BindView(R.id.new_phone)
    EditText mEtNewPhone;
    @BindView(R.id.new_code)
    EditText mEtNewCode;
    @BindView(R.id.tv_send_code_new)
    TextView mTvNewSend;

    /**
     * Presenter also named for the password-reset flow; its results come back through the
     * IForgetPsdView callbacks below.
     */
    private ForgetPsdPresenter mPresenter;
    private AlicomCaptcha4Client captcha4Client;
    /**
     * Holds whichever countdown was started last, since startTimer assigns it for both send
     * buttons.
     */
    private Timer timer;


    @Override
    public void initView() {
        initCaptcha();
    }

    private void initCaptcha() {
        AlicomCaptcha4Config alicomCaptcha4Config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")
                .setTimeOut(10000)
                .setCanceledOnTouchOutside(true)
                .build();

        captcha4Client = AlicomCaptcha4Client.getClient(this).init("YOUR_CAPTCHA_ID", alicomCaptcha4Config);
    }


    @Override
    public void initData() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("修改手机号");

        // The old number is shown from the stored user bean and the field is disabled, so the old
        // code always goes to the number on record.
        LoginBean bean = ConfigStorage.getInstance().getUserBean();

        mEtOldPhone.setEnabled(false);
        mEtOldPhone.setText(bean.mobile);

    }

    @OnClick({R.id.tv_send_code_old,R.id.tv_send_code_new, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                next();
                break;
            case R.id.tv_send_code_new:
                // Only the new number needs an emptiness check before the captcha, because the old
                // field is prefilled and locked.
                if (TextUtils.isEmpty(mEtNewPhone.getText().toString().trim())) {
                    ToastUtils.showCenterToast("请输入手机号");
                    return;
                }
                sendSMS(mEtNewPhone.getText().toString(), mTvNewSend);
                break;
            case R.id.tv_send_code_old:
                sendSMS(mEtOldPhone.getText().toString(), mTvOldSend);
                break;
        }
    }

    private void next() {
        // Both codes are checked before the new number, so with all three fields empty the user
        // sees the code prompt first.
        if (TextUtils.isEmpty(mEtOldCode.getText().toString().trim()) || TextUtils.isEmpty(mEtNewCode.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(mEtNewPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入新手机号");
            return;
        }
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // mobile and code carry the old number and its code, while new_mobile and new_code carry
        // the replacement pair.
        map.put("mobile", mEtOldPhone.getText().toString().trim());
        map.put("code", mEtOldCode.getText().toString().trim());
        map.put("new_mobile", mEtNewPhone.getText().toString().trim());
        map.put("new_code", mEtNewCode.getText().toString().trim());

        mPresenter.replaceMobile(map);
    }

    /**
     * Runs the same captcha-then-SMS flow as BindPhoneActivity but with type 3; the tapped button
     * goes to the presenter with the request.
     */
    private void sendSMS(String phone, TextView mTvSend) {
        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean success, String result) {
                // An unsuccessful captcha returns without a toast, and no SMS is requested.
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
                    map.put("type", 3);
                    mPresenter.sendSMS(map, mTvSend);

                }catch (Exception e) {
                    // Covers an unparseable captcha result or any failure while building the
                    // request.
                    ToastUtils.showCenterToast("验证失败");
                }

            }
        }).addOnFailureListener( error-> {
            try{
                // Shows the error's msg field; if the error string is not JSON, only the stack
                // trace is printed.
                String errorMsg = JSONObject.parseObject(error).getString("msg");
                ToastUtils.showCenterToast(errorMsg);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }).verifyWithCaptcha();
    }

    /**
     * Ticks at once and then every 1000 ms on the UI thread: 120 ticks show 120秒 to 1秒, and the
     * 121st restores the button and cancels the timer.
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
                    // Counting down after display means counter reaches 0 only on the tick that
                    // resets the button.
                    counter--;
                });
            }
        };
        timer.schedule(task, 0, 1000);
        // The button stays disabled for the whole countdown; only the zero tick enables it again.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ForgetPsdPresenter(this);
    }

    /**
     * The received TextView is either the old or the new send button, whichever sendSMS passed to
     * the presenter.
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
     * Here it signals that the number change succeeded; the refresh event is posted before the
     * screen closes.
     */
    @Override
    public void editPsdSuccess() {
        ToastUtils.showCenterToast("修改成功");
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_USER_INFO_NEED_REFRESH));
        finish();
    }

    @Override
    public void editPsdFail(String s) {
        ToastUtils.showCenterToast(s);
    }

    /**
     * Stops the latest countdown so no further tick touches destroyed views, and releases the
     * captcha client.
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
        return R.layout.activity_change_phone;
    }
}
