/*
 * Base class for the app's screens. onCreate sets up in a fixed order: status bar styling, layout,
 * view binding, EventBus registration, preferences and the WX API, then the subclass hooks
 * initView, initPresenter and initData. onDestroy undoes the EventBus registration and drops any
 * pending handler messages. Two app-wide events are handled here: one sends every screen except
 * login to a new login task after a delay, and the other closes every screen except home.
 * Analytics is gated on a stored consent flag, and there are helpers for sharing an image, a web
 * page or an audio link through the WeChat SDK.
 */
package com.melterio.tone.clone.view.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.StatusBarUtil;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.utils.XPermissions;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.LoginActivity;
import com.gyf.barlibrary.FlymeOSStatusBarFontUtils;
import com.gyf.barlibrary.OSUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Message 0 opens the login screen in a cleared task and closes this one. It is sent with a
     * delay on session expiry, so every open screen ends under one login screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startActivity(new Intent(BaseActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }
    };
    /**
     * Opened from the "spname" file. onResume and onPause read its isCheckedProtocol flag.
     */
    protected SharedPreferences mSharedPreferences;
    protected IWXAPI iwxapi;//微信api

    /**
     * This is passed to setContentView before binding, so the layout must contain every view the
     * subclass binds.
     */
    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Called after initView and before initData, so initData can use the presenter but initView
     * cannot.
     */
    protected abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBarTVColor();
        StatusBarUtil.immersive(this);
        setContentView(getLayoutId());
        // Binding runs after setContentView because it looks up views inside the decor view.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy. Subclass @Subscribe methods receive
        // events only between these two points.
        EventBus.getDefault().register(this);
        mSharedPreferences = MyApplication.getApplication().getSharedPreferences("spname", Context.MODE_PRIVATE);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initView();
        initPresenter();
        initData();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        switch (event.getType()) {
            // session expired: go to login
            case MessageType.TYPE_START_LOGIN_ACTIVITY:
                // The login screen skips this so it does not relaunch itself. The message is sent
                // after 2500 ms, and onDestroy cancels it if the screen closes first.
                if (!(this instanceof LoginActivity)) {
                    handler.sendEmptyMessageDelayed(0, 2500);//延迟2.5秒发送
                }
                break;
            // close every page except home
            case MessageType.TYPE_START_HOME_ACTIVITY:
                // Home stays open and every other registered screen finishes.
                if (!(BaseActivity.this instanceof HomeActivity)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A null token removes all pending messages, including a login launch that is still
        // queued.
        handler.removeCallbacksAndMessages(null);
    }

    private void initBarTVColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the layout-stable flag is always set. The light-status-bar flag is
            // added only on M or later and not on EMUI 3.1.
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!OSUtils.isEMUI3_1()) {
                    systemUiVisibility = setStatusBarDarkFont(systemUiVisibility);
                }
            }
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        // MIUI 6+ and Flyme 4+ also get their own dark status bar call, on top of the flag set
        // above.
        if (OSUtils.isMIUI6Later()) {
            setMIUIStatusBarDarkFont(getWindow(), true);
        }
        if (OSUtils.isFlymeOS4Later()) {
            FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(getWindow(), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private int setStatusBarDarkFont(int systemUiVisibility) {
        // Below M the input is returned unchanged, so the flag is only requested where the
        // platform defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return systemUiVisibility;
    }

    /**
     * 兼容MIUI6.0上修改状态栏颜色
     *
     * @param window          Window
     * @param isFontColorDark 黑色
     */
    private void setMIUIStatusBarDarkFont(Window window, boolean isFontColorDark) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                int tag = isFontColorDark ? 1 : 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. Passing darkModeFlag as the value sets
                // the flag, and passing 0 clears it, under the same mask. Any reflection failure
                // is caught and only printed.
                extraFlagField.invoke(window, tag == 1 ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics runs only after the stored consent flag is true. The default is false, so
        // nothing is tracked until it is saved.
        if (mSharedPreferences.getBoolean("isCheckedProtocol", false)) {
            MobclickAgent.onResume(this);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(true);//打印sdk日志
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSharedPreferences.getBoolean("isCheckedProtocol", false))
            MobclickAgent.onPause(this);
    }

    /**
     * check微信是否已被安装
     *
     * @return true为已经安装
     */
    protected boolean isWxInstalled() {
        // Scans every installed package for the WeChat package name. A null list returns false.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        //判断是否过安装微信
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享图片
     */
    protected void shareImage(Bitmap bitmap, boolean friend) {
        try {
            // The limit is counted in pixels: rat = 3276800 / (width × height), and adding 0.0f
            // makes the division floating point. For example, 2000×2000 gives 4,000,000 pixels,
            // rat ≈ 0.82, so the image is refused. 1280×2560 gives exactly 3,276,800 pixels, rat =
            // 1.0, so it is allowed.
            int bitmapSize = 3276800;//获取bitmap大小 是允许的最大大小的多少倍
            float rat = bitmapSize / (bitmap.getWidth() * bitmap.getHeight() + 0.0f);
            if (rat < 1) {
                ToastUtils.showCenterToast("图片太大无法直接微信分享，请先保存图片到手机再分享");
                return;
            }
        } catch (Exception e) {
            ToastUtils.showCenterToast("图片太大无法直接微信分享，请先保存图片到手机再分享");
            return;
        }

        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        wxMediaMessage.thumbData = Utils.bitmapToBytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        // In this method, true sends to a chat session and false sends to the timeline.
        req.scene = friend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
        // Both bitmaps are recycled right after sendReq, so the caller must not draw or reuse the
        // bitmap it passed in.
        bitmap.recycle();
        thumbBmp.recycle();
    }

    /**
     * 分享url
     */
    protected void shareWeb(final boolean friend, String url, String title, String description) {
        // Both checks run before anything is built. Either failure shows a toast and sends no
        // request.
        if (!isWxInstalled()) {
            ToastUtils.showNormalShortToast("安装微信后分享");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showNormalShortToast("分享链接不能为空");
            return;
        }
        //初始化一个 WXWebpageObject 对象，填写分享的链接
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = url;
        //用WXWebpageObject 对象初始化一个 WXMediaMessage 对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the app's small logo, whatever page is shared.
        Bitmap defaultShareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_small, null);
        msg.setThumbImage(defaultShareIcon);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // In this method, true posts to the timeline and false sends to a chat session.
        // ToneListActivity passes true for its circle event.
        req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * 分享音频
     */
    protected void shareMusic(final boolean friend, String url, String title, String description) {
        if (!isWxInstalled()) {
            ToastUtils.showNormalShortToast("安装微信后分享");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showNormalShortToast("分享音频链接不能为空");
            return;
        }
        WXMusicVideoObject music = new WXMusicVideoObject();
        //播放链接
        music.musicUrl = url;
        // The same url serves as both the play link and the data link, and the singer name is a
        // fixed string.
        music.musicDataUrl = url;
        music.singerName = "音色奇迹";
        //构造 WXMediaMessage 对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = description;
        Bitmap defaultShareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_small, null);
        msg.setThumbImage(defaultShareIcon);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The scene mapping matches shareWeb: true is the timeline, false is a chat session.
        req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The XPermissions singleton receives the result before super, so its pending permission
        // requests can complete.
        XPermissions.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
