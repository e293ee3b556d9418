/*
 * Drives the sign-in screen, where a user logs in by phone and password, by phone and SMS code, by
 * carrier one-key login or by WeChat, and the last three entry points each require the agreement
 * checkbox to be ticked first. Account logins go through LoginPresenter, which answers through
 * loginSuccess or loginFail. SMS codes are requested through SendSmsPresenter only after the
 * captcha passes, and a successful send starts a 120-second resend countdown. One-key tokens
 * arrive in the TokenResultListener and WeChat auth codes arrive as an EventBus message in
 * onMessage, and both end in a presenter call. On first launch a protocol dialog must be accepted
 * before the WeChat API and analytics are set up, and declining it closes the screen.
 */
package com.melterio.tone.clone.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSONObject;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.Constants;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.LoginPresenter;
import com.melterio.tone.clone.presenter.SendSmsPresenter;
import com.melterio.tone.clone.utils.StatusBarUtil;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.ILoginView;
import com.melterio.tone.clone.view.iview.ISmsView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;
import com.melterio.tone.clone.view.widgets.dialog.ProtocolDialog;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both ILoginView and ISmsView so one activity receives callbacks from LoginPresenter
 * and SendSmsPresenter, which initPresenter builds with this activity as their view.
 */
public class LoginActivity extends BaseActivity implements ILoginView, ISmsView {
    @BindView(R.id.login_phone)
    EditText mEtPhone;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_code)
    EditText mEtCode;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.ll_login_psd)
    LinearLayout mLlPsd;
    @BindView(R.id.ll_login_sms)
    LinearLayout mLlSms;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_wx_code)
    TextView mTvWx;

    /**
     * Agreement checkbox state, flipped by the iv_check click; oneKeyLogin, loginWx and loginUser
     * each return with a toast while it is false.
     */
    boolean isChecked = false;
    private IWXAPI api;
    private int mLoginType = 0;//0 密码登录 1 验证码登录
    private LoginPresenter mPresenter;
    private SendSmsPresenter sendSmsPresenter;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private AlicomCaptcha4Client captcha4Client;
    /**
     * Resend countdown timer; startTimer assigns a new Timer each time, and it is cancelled when
     * the count reaches zero or in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are read right after this call, so the layout and view binding must be
        // in place once super.onCreate returns.
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        // Announces to other EventBus subscribers that the login screen has started.
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_LOGIN_START, null));
        mTvVersion.setText("版本：V1.0.0");
        setWx();
        setDesc();
        initCaptcha();
    }

    /**
     * Builds the captcha client once for this activity; sendSMS reuses it for every code request
     * and onDestroy releases it. Tapping outside the captcha dialog cancels it.
     */
    private void initCaptcha() {
        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")
                .setTimeOut(10000)
                .setCanceledOnTouchOutside(true)
                .build();
        captcha4Client = AlicomCaptcha4Client.getClient(this).init("YOUR_CAPTCHA_ID", config);
    }

    /**
     * Shows the customer-service WeChat ID only when a config is loaded and its kefu_wx is
     * non-empty. INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
     * when the config arrives later and onMessage calls this again.
     */
    private void setWx() {
        if (ObjUtil.isNotEmpty(ConfigStorage.getInstance().getConfig()) && ObjUtil.isNotEmpty(ConfigStorage.getInstance().getConfig().kefu_wx)) {
            mTvWx.setText("客服微信号：" + ConfigStorage.getInstance().getConfig().kefu_wx);
            mTvWx.setVisibility(View.VISIBLE);
        } else {
            mTvWx.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        // Before the protocol is accepted the WeChat API is not created here; init3rdSDK creates
        // it once the user accepts in the dialog. The one-key SDK is set up in either case.
        if (isNeedProtocolDialog()) {
            showProtocolDialog();
        } else {
            this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
        }
        initLoginSdk();
    }

    private void initLoginSdk() {//一键登录SDK
        // One listener serves every one-key attempt, because oneKeyLogin passes this same object
        // back to getInstance.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String msg) {
                try {
                    TokenRet ret = TokenRet.fromJson(msg);
                    if ("600001".equals(ret.getCode())) {
                        // 无需处理
                    }
                    // Code 600000 carries a usable token, which the presenter exchanges for a
                    // login; the listener is then detached so later SDK callbacks for this attempt
                    // are not handled.
                    if ("600000".equals(ret.getCode())) {//请求token成功
                        mPresenter.loginOneKey(ret.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String code) {
                // On failure the app's loading dialog and the SDK's loading indicator are both
                // cleared before the SDK message is shown. The authorization page is then closed
                // and the listener detached, and a parse error skips only the toast.
                DialogHelper.hideDialog();
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(code);
                    ToastUtils.showCenterToast(ret.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The instance is first obtained with the activity; oneKeyLogin fetches it again with the
        // application context.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // The SDK info is set before the UI config below. That page shows three agreement links
        // joined by the connector text, keeps the privacy checkbox hidden and initially unchecked,
        // and sets both navigation colors to -1, the int value of opaque white.
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");

        //自定义UI
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", Constants.WEB_PAGE_PROTOCOL_1)
                .setAppPrivacyTwo("《用户协议》", Constants.WEB_PAGE_PROTOCOL_2)
                .setAppPrivacyThree("《克隆协议》", Constants.WEB_PAGE_PROTOCOL_3)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#4265FE"))
                .setPrivacyConectTexts(new String[]{"及"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setStatusBarHidden(true)
                .setNavReturnImgDrawable(getDrawable(R.mipmap.icon_back))
                .setWebNavReturnImgDrawable(getDrawable(R.mipmap.icon_back))
                .setWebHiddeProgress(true)
                .setSwitchAccHidden(true)
                .setDialogBottom(false)
                .setPackageName("com.melterio.tone.clone")
                .setNavColor(-1)
                .setWebNavColor(-1)
                .create());
    }

    /**
     * A single handler serves all ten bound views, and taps that Utils.isFastClick flags are
     * dropped before the switch.
     */
    @OnClick({R.id.login_wx, R.id.iv_check, R.id.login_user, R.id.change_login, R.id.tv_send_code, R.id.login_one_key, R.id.tv_register, R.id.forget_pwd, R.id.tv_login_psd_visibility, R.id.tv_wx_code})
    public void onClick(View v) {
        if (Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_check:
                isChecked = !isChecked;
                mIvCheck.setImageResource(isChecked ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
                break;
            case R.id.change_login:
                // Toggles between password mode (0) and SMS mode (1), shows the matching input
                // row, labels the switch button with the other mode's name, and clears all three
                // fields, the phone included.
                mLoginType = mLoginType == 0 ? 1 : 0;
                mLlPsd.setVisibility(mLoginType == 0 ? View.VISIBLE : View.GONE);
                mLlSms.setVisibility(mLoginType == 1 ? View.VISIBLE : View.GONE);
                TextView view = findViewById(R.id.change_login);
                view.setText(mLoginType == 0 ? "验证码登录" : "密码登录");
                mEtPhone.setText("");
                mEtPsd.setText("");
                mEtCode.setText("");
                break;
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(this, ForgetPsdActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.login_user:
                loginUser();
                break;
            case R.id.login_one_key:
                oneKeyLogin();
                break;
            case R.id.login_wx:
                loginWx();
                break;
            case R.id.tv_login_psd_visibility:
                // The current method is compared by identity with the framework singleton. Any
                // other state counts as hidden, so the tap reveals the text.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye_open);
                }
                // 将光标移动到输入框文字的末尾。
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            case R.id.tv_wx_code:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the same kefu_wx value that setWx displays in this row.
                clipboardManager.setText(ConfigStorage.getInstance().getConfig().kefu_wx);
                ToastUtils.showCenterToast("已复制！");
                break;
        }
    }

    private void oneKeyLogin() {//一键登录
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // The helper is fetched again with the application context and the shared listener, then
        // the environment is checked and a token is requested with a 5000 timeout. The result
        // arrives in onTokenSuccess or onTokenFailed.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable();//检测当前运行环境是否支持一键登录
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    private void loginWx() {//微信登录
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // The WeChat app answers with an auth code, which reaches this activity as a
        // TYPE_ON_WX_CODE_RESULT event handled in onMessage; req.state is sent back unchanged with
        // that response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    // 登录
    private void loginUser() {
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // The phone is required in both modes, and then exactly one trimmed credential is added:
        // the password in mode 0 or the SMS code in mode 1. For example, mode 1 with phone and
        // code filled sends mobile and code on top of the common post fields.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("mobile", mEtPhone.getText().toString().trim());
        if (mLoginType == 0) {
            if (TextUtils.isEmpty(mEtPsd.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入密码");
                return;
            }
            params.put("password", mEtPsd.getText().toString().trim());
        } else {
            if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入验证码");
                return;
            }
            params.put("code", mEtCode.getText().toString().trim());
        }
        // The result comes back through loginSuccess or loginFail.
        mPresenter.login(params);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter(this);
        sendSmsPresenter = new SendSmsPresenter(this);
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        // The base class handles each event before the login-specific cases below.
        super.onMessage(event);
        switch (event.getType()) {
            case MessageType.TYPE_ON_WX_CODE_RESULT://获取到微信openID
                // The event message holds the WeChat auth code, which the presenter exchanges for
                // the account.
                mPresenter.getWxOpenID(event.getMsg());
                break;
            case MessageType.TYPE_ON_CONFIG_GET_SUCCESS:
                setWx();
                break;
            case MessageType.TYPE_ON_LOGIN_SUCCESS://停止登录页面
                // loginSuccess posts this event, so the login screen closes itself once a login
                // completes.
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loginSuccess(boolean needBindPhone, LoginBean oauthBean) {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
        // A login that still needs a phone and has no account id yet (id 0) goes to
        // BindPhoneActivity with the bean. Otherwise the token is saved before HomeActivity
        // starts, and the posted success event makes onMessage finish this screen.
        if (needBindPhone && oauthBean.id == 0) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("oauthBean", oauthBean);
            startActivity(intent);
        } else {
            ToastUtils.showCenterToast("登录成功");
            ConfigStorage.getInstance().saveToken(oauthBean.token);
            Intent intent = new Intent(this, HomeActivity.class);
            EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_LOGIN_SUCCESS));
            startActivity(intent);
        }
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private boolean isNeedProtocolDialog() {
        // A missing key reads as false, so the dialog shows on first launch and stops once
        // acceptance has been stored.
        return !mSharedPreferences.getBoolean("isCheckedProtocol", false);
    }

    private void showProtocolDialog() {
        // The left button means acceptance, so the flag is persisted and the SDKs start; the other
        // button closes the screen.
        new ProtocolDialog.Builder(this).setCallback(leftButtonClicked -> {
            if (leftButtonClicked) {
                mSharedPreferences.edit().putBoolean("isCheckedProtocol", true).apply();
                init3rdSDK();
            } else {
                finish();
            }
        }).show();
    }

    /**
     * Runs only after acceptance. Besides creating the WeChat API it sets is_first and initializes
     * the analytics SDK for phone devices with the normal scenario type.
     */
    private void init3rdSDK() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mSharedPreferences.edit().putBoolean("is_first", true).apply();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }

    @Override
    public void sendSmsSuccess(TextView sendVerificationCode) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        // The view argument is not used; the countdown always drives mTvSend.
        startTimer();
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    //发送验证码
    private void sendSMS() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }

        // Each tap registers success and failure listeners and then opens the captcha, and only a
        // passed verification leads to an SMS request.
        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean isVerifyPass, String extend) {
                if (!isVerifyPass) {
                    return;
                }
                try {
                    // The four verification fields from the extend JSON are forwarded with the
                    // phone and type 3. Any parsing error shows a failure toast instead of
                    // sending.
                    JSONObject jsonObject = JSONObject.parseObject(extend);
                    String lot_number = jsonObject.getString("lot_number");
                    String pass_token = jsonObject.getString("pass_token");
                    String gen_time = jsonObject.getString("gen_time");
                    String captcha_output = jsonObject.getString("captcha_output");
                    Map<String, Object> params = HttpsUtil.getCommonPostRequest();
                    params.put("lot_number", lot_number);
                    params.put("pass_token", pass_token);
                    params.put("gen_time", gen_time);
                    params.put("captcha_output", captcha_output);
                    params.put("mobile", mEtPhone.getText().toString().trim());
                    params.put("type", 3);
                    sendSmsPresenter.sendSMS(params);
                } catch (Exception e) {
                    ToastUtils.showCenterToast("验证失败");
                }
            }
        }).addOnFailureListener(error -> {
            try {
                // Failure details arrive as JSON whose msg is shown; input that cannot be parsed
                // is only logged.
                JSONObject errorInfo = JSONObject.parseObject(error);
                String msg = errorInfo.getString("msg");
                ToastUtils.showCenterToast(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).verifyWithCaptcha();

    }

    private void startTimer() {//开启倒计时
        // The button is disabled right after scheduling, and each tick runs on the UI thread, so
        // the counter is only touched there. The first tick fires at once and shows 120秒, then one
        // per second down to 1秒; the 121st tick, about 120 seconds in, finds 0, restores the label
        // and style and cancels the timer.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            private int counter = 120;// 设置倒计时初始值

            @Override
            public void run() {
                // 在UI线程中更新倒计时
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
                    counter--;
                });
            }
        };
        timer.schedule(task, 0, 1000);

        // 在开始倒计时时禁用按钮
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    private void setDesc() {
        String descText = "已阅读并同意《隐私政策》《用户协议》及《音色克隆协议》";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(descText);

        // Marks each 《…》 title, both brackets included, as a clickable span, and position jumps to
        // the closing bracket so the next search starts after it. Trace: 《 at 6 and 》 at 11 give
        // span 6..12, then 12 and 17 give 12..18, then 19 and 26 give 19..27, after which no 《
        // remains.
        int position = 0;
        while (descText.indexOf("《", position) != -1) {
            int angleLeft = descText.indexOf("《", position);
            int angleRight = descText.indexOf("》", angleLeft);
            position = angleRight;
            if (position >= angleLeft) {
                Log.d("ClickSpan", "《 = " + angleLeft + " 》 = " + angleRight);
                spannableStringBuilder.setSpan(new CustomClickableSpan(angleLeft), angleLeft, angleRight + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        //设置点击后的颜色为透明，否则会一直出现高亮
        mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, is what routes taps on this TextView to the spans'
        // onClick.
        mTvDesc.setText(spannableStringBuilder);
        mTvDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    class CustomClickableSpan extends ClickableSpan {  //设置《》的点击事件
        /**
         * Index of this span's opening 《 in the description text.
         */
        private int mAtIndex;

        public CustomClickableSpan(int atIndex) {
            this.mAtIndex = atIndex;
        }

        @Override
        public void onClick(View widget) {
            // The title is re-read from the widget between mAtIndex+1 and the next 》. For example,
            // mAtIndex 6 gives substring 7..11, 隐私政策, which opens protocol page 1, and a title
            // that matches none of the three does nothing.
            if (widget instanceof TextView) {
                String text = ((TextView) widget).getText().toString();
                int end = text.indexOf("》", mAtIndex);
                if ("隐私政策".equals(text.substring(mAtIndex + 1, end))) {
                    WebViewActivity.start(LoginActivity.this, Constants.WEB_PAGE_PROTOCOL_1, "隐私政策");
                } else if ("用户协议".equals(text.substring(mAtIndex + 1, end))) {
                    WebViewActivity.start(LoginActivity.this, Constants.WEB_PAGE_PROTOCOL_2, "用户协议");
                } else if ("音色克隆协议".equals(text.substring(mAtIndex + 1, end))) {
                    WebViewActivity.start(LoginActivity.this, Constants.WEB_PAGE_PROTOCOL_3, "音色克隆协议");
                }
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_99));    //设置文字颜色
            ds.clearShadowLayer();// 清除阴影
            ds.setUnderlineText(false);     //去掉下划线
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating views after the screen is gone, and the
        // captcha client created in onCreate is released here.
        if (timer != null) timer.cancel();
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }
}
