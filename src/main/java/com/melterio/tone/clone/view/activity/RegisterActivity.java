/*
 * Runs a sign-up screen that collects a nickname, phone number, SMS code and a password entered
 * twice, and sends the checked form to RegisterPresenter. Requests for an SMS code go through a
 * captcha challenge first. An optional avatar is taken by camera or picked from the album,
 * cropped, and uploaded through UpLoadPresenter. The returned image URL is held in mImageUrl until
 * registration sends it. The presenters report back through the IRegisterView and IUploadView
 * callbacks: SMS success starts a resend countdown, and registration success stores the token and
 * opens HomeActivity.
 */
package com.melterio.tone.clone.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.alibaba.fastjson.JSONObject;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.Constants;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.RegisterPresenter;
import com.melterio.tone.clone.presenter.UpLoadPresenter;
import com.melterio.tone.clone.utils.AvatarUtils;
import com.melterio.tone.clone.utils.XPermissions;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IRegisterView;
import com.melterio.tone.clone.view.iview.IUploadView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.dialog.BottomDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements IRegisterView, IUploadView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.register_name)
    EditText mEtName;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_psd_again)
    EditText mEtPsd2;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_login_psd_visibility_again)
    ImageView mIvSee2;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R.id.ll_avatar)
    LinearLayout mLlAvatar;
    /**
     * Agreement checkbox state, toggled by iv_check. register() refuses to submit while it is
     * false, so every new instance needs a fresh tap.
     */
    boolean isChecked = false;
    private RegisterPresenter mPresenter;
    private UpLoadPresenter mUpLoadPresenter;
    private AlicomCaptcha4Client captcha4Client;
    /**
     * A new Timer is created by each successful SMS request. It is cancelled either by its own
     * task when the countdown reaches zero or in onDestroy.
     */
    private Timer timer;

    /**
     * Stays null until uploadSuccess sets it. register() puts it under "avatar" whatever its
     * value, so a sign-up without an avatar sends null.
     */
    private String mImageUrl;

    private Uri mUriSave;
    /**
     * Target file for the cropped avatar, paired with mUriSave. It is created only when absent or
     * deleted, then reused. uploadSuccess deletes it and nulls it so the next pick gets a new
     * timestamped file.
     */
    private File mFileSave;
    private SharedPreferences mSharedPreferences;
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };

    @Override
    public void initView() {
        // The only use of these preferences in this class is init3rdSDK writing the "is_first"
        // flag.
        mSharedPreferences = MyApplication.getApplication().getSharedPreferences("spname", Context.MODE_PRIVATE);
        initCaptcha();

    }

    private void initCaptcha() {
        // Chinese UI, a 10 * 1000 ms (10 second) timeout, and tapping outside the dialog cancels
        // the challenge.
        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")
                .setTimeOut(10 * 1000)
                .setCanceledOnTouchOutside(true)
                .build();
        // The client is bound to this activity and released in onDestroy.
        captcha4Client = AlicomCaptcha4Client.getClient(RegisterActivity.this)
                .init("YOUR_CAPTCHA_APP_ID", config);
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("注册");
        // Runs after the views are bound, because it writes the clickable agreement text into
        // mTvDesc.
        setDesc();
    }

    @OnClick({R.id.tv_login_psd_visibility, R.id.tv_login_psd_visibility_again, R.id.tv_send_code, R.id.register_user, R.id.iv_check, R.id.ll_avatar, R.id.iv_avatar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
            case R.id.iv_avatar:
                showDialog();
                break;
            case R.id.login_user:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isFormVisitor", true);
                startActivity(intent);
                break;
            case R.id.iv_check:
                // init3rdSDK runs on every change to the checked state, so checking, unchecking
                // and checking again calls it a second time.
                isChecked = !isChecked;
                mIvCheck.setImageResource(isChecked ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
                if (isChecked) {
                    init3rdSDK();
                }
                break;
            case R.id.tv_login_psd_visibility:
                // Compares against the shared singleton. Any other transformation, including the
                // initial one, counts as hidden, so the first tap reveals the text.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye_open);
                }
                // Moves the caret to the end after the transformation swap. This is skipped when
                // the field is empty.
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            case R.id.tv_login_psd_visibility_again:
                // Same toggle as above, applied to the confirmation field and its eye icon.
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
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.register_user:
                register();
                break;
        }
    }


    /**
     * Checks run in this order and the first failure shows its toast and returns. Every value is
     * trimmed, so "abc " and "abc" count as matching passwords.
     */
    private void register() {
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入用户名");
            return;
        }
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
        if (!mEtPsd.getText().toString().trim().equals(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("两次密码不一致");
            return;
        }
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // Starts from the shared base parameter map from HttpsUtil and adds the form fields to it.
        Map<String, Object> maps = HttpsUtil.getCommonPostRequest();
        maps.put("user_nickname", mEtName.getText().toString().trim());
        maps.put("avatar", mImageUrl);
        maps.put("mobile", mEtPhone.getText().toString().trim());
        maps.put("password", mEtPsd.getText().toString().trim());
        maps.put("confirm_password", mEtPsd.getText().toString().trim());
        maps.put("code", mEtCode.getText().toString().trim());
        mPresenter.register(maps);
    }

    /**
     * Only the phone field is checked here. The SMS request itself is sent from the captcha
     * success callback, never directly from this method.
     */
    private void sendSMS() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }

        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean isValid, String result) {
                // A result marked invalid is dropped without any message.
                if (!isValid) {
                    return;
                }
                // 验证成功回调
                try {
                    // The success result is JSON. Its lot_number, pass_token, gen_time and
                    // captcha_output values are forwarded with the phone and type 1. Any exception
                    // while parsing or building the request shows the failure toast instead.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    Map<String, Object> maps = HttpsUtil.getCommonPostRequest();
                    maps.put("mobile", mEtPhone.getText().toString().trim());
                    maps.put("type", 1);
                    maps.put("lot_number", jsonObject.getString("lot_number"));
                    maps.put("pass_token", jsonObject.getString("pass_token"));
                    maps.put("gen_time", jsonObject.getString("gen_time"));
                    maps.put("captcha_output", jsonObject.getString("captcha_output"));
                    mPresenter.sendSMS(maps);
                } catch (Exception e) {
                    ToastUtils.showCenterToast("验证失败");
                }
            }
        }).addOnFailureListener(result -> {
            // 验证码初始化、验证取消等情况
            try {
                // The failure result is read as JSON and its "msg" is shown. If that parse throws,
                // the stack trace is only printed.
                JSONObject jsonObject = JSONObject.parseObject(result);
                ToastUtils.showCenterToast(jsonObject.getString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).verifyWithCaptcha();
    }

    /**
     * Counts down from 120 in one-second steps. The first run is immediate and shows "120秒", then
     * the count drops to "1秒". On the next run, about 120 seconds after the start, counter is 0,
     * so the button is restored and the timer cancels itself.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Belongs to this task instance, so each new timer starts again at 120.
            private int counter = 120;

            public void run() {
                // Timer threads cannot touch views, so each tick posts its work to the UI thread.
                // The decrement runs there too, in posting order.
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
        }, 0, 1000);
        // Disabled straight after scheduling, so taps during the countdown cannot start another
        // SMS request or another timer.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RegisterPresenter(this);
        mUpLoadPresenter = new UpLoadPresenter(this);
    }


    @Override
    public void registerSuccess(LoginBean loginBean) {
        // The token is saved before the login-success event is posted and HomeActivity is started
        // with the is_first_reg flag. finish() then removes this screen from the back stack.
        ConfigStorage.getInstance().saveToken(loginBean.token);
        ToastUtils.showCenterToast("注册成功");
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_LOGIN_SUCCESS));
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("is_first_reg", loginBean.is_first_reg);
        startActivity(intent);
        finish();
    }

    @Override
    public void registerFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void sendSmsSuccess(TextView tv) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        // The countdown starts only once the presenter reports that the SMS was sent. A failed
        // request leaves the button enabled.
        startTimer();
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void init3rdSDK() {
        // Sets "is_first" to true, then initialises UMConfigure for a phone device with the
        // "default" channel and an empty fifth argument.
        mSharedPreferences.edit().putBoolean("is_first", true).apply();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void showDialog() {
        // Index 0 (take photo) goes to onCamera and index 1 (choose from album) goes to onPhoto.
        // The dialog closes after either choice.
        String[] items = new String[]{"拍照", "从相册选择"};
        BottomDialog bottomDialog = new BottomDialog(this);
        bottomDialog.initDialog(null, null, items, (view, which, id) -> {
            if (which == 0) {
                onCamera();
            } else if (which == 1) {
                onPhoto();
            }
            bottomDialog.dismissDialog();
        });
        bottomDialog.showDialog();
    }

    private void onPhoto() {
        // Prepares the crop target before calling AvatarUtils.startImageCapture. Unlike onCamera,
        // no permission request is made here.
        if (mFileSave == null || !mFileSave.exists()) {
            // Named from the current millisecond time plus "_headimg_cache.jpg" in the external
            // cache directory, so each new file gets a distinct name.
            mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
            mUriSave = AvatarUtils.getUriFromFile(this, mFileSave);
        }
        AvatarUtils.startImageCapture(this);
    }

    private void onCamera() {
        // Uses request code 101 for the CAMERA permission. When it is granted, the crop target is
        // prepared the same way as in onPhoto before the camera starts. When it is denied,
        // XPermissions shows its tips dialog.
        XPermissions.getInstance().requestPermissions(this, 101, cameraPermissions, new XPermissions.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (mFileSave == null || !mFileSave.exists()) {
                    mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
                    mUriSave = AvatarUtils.getUriFromFile(RegisterActivity.this, mFileSave);
                }
                AvatarUtils.startCamera(RegisterActivity.this);
            }

            @Override
            public void onPermissionDenied() {
                XPermissions.getInstance().showTipsDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. The camera result is read from
        // AvatarUtils.headPath rather than from the intent, while the album result uses
        // data.getData(). Both are cropped to 800 into mUriSave.
        if (resultCode == RESULT_OK) {
            if (requestCode == AvatarUtils.REQUEST_CAMERA) {
                File f = new File(AvatarUtils.headPath);
                if (f.exists()) {
                    Uri uri = AvatarUtils.getUriFromFile(this, new File(AvatarUtils.headPath));
                    // The first argument is false for a camera source and true for an album
                    // source.
                    AvatarUtils.startPhotoZoom(false, mUriSave, uri, 800, this);
                }
            } else if (requestCode == AvatarUtils.REQUEST_ALBUM) {
                if (data != null) {
                    AvatarUtils.startPhotoZoom(true, mUriSave, data.getData(), 800, this);
                }
            } else if (requestCode == AvatarUtils.REQUEST_CROP) {
                if (data != null) {
                    // The upload sends mFileSave, which backs mUriSave as the crop output, not
                    // anything carried in data.
                    mUpLoadPresenter.uploadFile(mFileSave);
                }
            }
        }
    }

    @Override
    public void uploadSuccess(UploadBean uploadBean) {
        // Glide shows the default avatar while loading and if loading fails. The avatar view then
        // replaces the placeholder layout, and the local crop file is deleted.
        mImageUrl = uploadBean.getImage();
        Glide.with(this)
                .load(mImageUrl)
                .error(R.mipmap.ic_default_avatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .into(mIvAvatar);
        mIvAvatar.setVisibility(View.VISIBLE);
        mLlAvatar.setVisibility(View.GONE);
        if (mFileSave != null) {
            mFileSave.delete();
            mFileSave = null;
        }
    }

    @Override
    public void uploadFail(String msg) {

    }

    @Override
    public void uploadProcess(int a) {

    }


    /**
     * Each 《…》 pair becomes one clickable span covering both brackets, [at, end + 1). For this
     * text the spans are 6–12, 12–18 and 19–27. After each match, from moves to the closing 》 (11,
     * then 17), and the next search finds the following 《.
     */
    private void setDesc() {
        String agreementText = "已阅读并同意《隐私政策》《用户协议》及《音色克隆协议》";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(agreementText);

        int from = 0;
        // 设置不同的点击事件
        while (agreementText.indexOf("《", from) != -1) {
            int at = agreementText.indexOf("《", from);
            int end = agreementText.indexOf("》", at);
            from = end;
            if (end >= at) {
                Log.d("ClickSpan", "《 = " + at + " 》 = " + end);
                spanBuilder.setSpan(new CustomClickableSpan(at), at, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // 当点击时判断点击的是哪个span
        mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mTvDesc.setText(spanBuilder);

        // 去掉背景色
        mTvDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Remembers where its 《 is, so a click can read back the title that follows it.
     */
    class CustomClickableSpan extends ClickableSpan {
        private int mAtIndex;

        public CustomClickableSpan(int at) {
            mAtIndex = at;
        }

        @Override
        public void onClick(View widget) {
            // 判断哪个地方需要跳转
            if (widget instanceof TextView) {
                String txt = ((TextView) widget).getText().toString();
                // Takes the text between this span's 《 and the next 》 from the live TextView text.
                // For at = 12 this is substring(13, 17), the user agreement title, which opens
                // WEB_PAGE_PROTOCOL_2.
                String type = txt.substring(mAtIndex + 1, txt.indexOf("》", mAtIndex));
                if ("隐私政策".equals(type)) {
                    WebViewActivity.start(RegisterActivity.this, Constants.WEB_PAGE_PROTOCOL_1, "隐私政策");
                } else if ("用户协议".equals(type)) {
                    WebViewActivity.start(RegisterActivity.this, Constants.WEB_PAGE_PROTOCOL_2, "用户协议");
                } else if ("音色克隆协议".equals(type)) {
                    WebViewActivity.start(RegisterActivity.this, Constants.WEB_PAGE_PROTOCOL_3, "音色克隆协议");
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the links in color_99 instead of the default link colour.
            ds.setColor(getResources().getColor(R.color.color_99));// 设置文字颜色
            ds.clearShadowLayer();// 去除阴影
            ds.setUnderlineText(false);// 去除下划线
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops UI ticks after destroy, and the captcha client is released
        // here.
        if (timer != null) timer.cancel();
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }

    }
}
