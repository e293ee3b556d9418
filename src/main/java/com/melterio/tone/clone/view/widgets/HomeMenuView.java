/*
 * Shows a slide-in side menu over a dimmed background. The menu displays the stored user's avatar,
 * nickname and phone, and routes each entry to a screen, a copyable-text dialog, a web page or an
 * EventBus message. show fills the header from ConfigStorage, subscribes to EventBus and plays the
 * entry animations. dismiss plays the exit animations and, after a 400 ms delay, unsubscribes and
 * hides the views. While subscribed, a user-info upload success event refreshes the header. Avatar
 * taps, name edits, account cancellation and logout are not handled here; they are posted as
 * MessageEvents for another subscriber.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.Constants;
import com.melterio.tone.clone.view.activity.ChangePhoneActivity;
import com.melterio.tone.clone.view.activity.ForgetPsdActivity;
import com.melterio.tone.clone.view.activity.MemberActivity;
import com.melterio.tone.clone.view.activity.WebViewActivity;
import com.melterio.tone.clone.view.activity.task.CollectionActivity;
import com.melterio.tone.clone.view.activity.task.ToneListActivity;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.CopyTextDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMenuView extends RelativeLayout {

    private View root;
    private Context mContext;
    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    public HomeMenuView(Context context) {
        super(context);
        init(context);
    }

    public HomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * View.inflate with this as the parent attaches the layout and returns this view. ButterKnife
     * therefore binds the annotated fields and the onClick handler against the menu itself, and
     * those fields stay null until this runs.
     */
    private void init(Context context) {
        mContext = context;
        root = View.inflate(context, R.layout.layout_home_menu, this);
        ButterKnife.bind(root);
    }

    /**
     * Because dismiss hides the view only after its delay, this still reports true while the exit
     * animation is playing.
     */
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * The isRegistered check keeps repeated calls from registering twice, which EventBus rejects.
     * The header is reloaded on every show, so profile changes made while the menu was hidden
     * appear the next time it opens.
     */
    public void show() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginBean bean = ConfigStorage.getInstance().getUserBean();
        Glide.with(mContext)
                .load(bean.avatar).placeholder(R.mipmap.ic_default_avatar).error(R.mipmap.ic_default_avatar)
                .into(mIvAvatar);
        mTvName.setText(bean.user_nickname);
        mTvPhone.setText(bean.mobile);
        setVisibility(VISIBLE);
        mLlContent.setVisibility(VISIBLE);
        mViewBg.setVisibility(VISIBLE);
        // The panel slides while the background fades, using separate animations. Both start after
        // the views are made visible.
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left_alpha);
        mLlContent.startAnimation(translateAnimation);
        mViewBg.startAnimation(alphaAnimation);
    }

    public void dismiss() {
        Animation action = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);
        mLlContent.startAnimation(action);
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left_alpha);
        mViewBg.startAnimation(alphaAnimation);
        // The 400 ms delay lets the exit animations play before the views are hidden. Because
        // unregistering happens inside the delayed block, header refresh events still arrive until
        // then.
        postDelayed(() -> {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            setVisibility(GONE);
            mLlContent.setVisibility(GONE);
            mViewBg.setVisibility(GONE);
        }, 400);
    }

    @OnClick({R.id.iv_avatar, R.id.view_bg, R.id.iv_edit_name, R.id.tv_menu_1, R.id.tv_menu_2, R.id.tv_menu_3,
            R.id.tv_menu_4, R.id.tv_menu_5, R.id.tv_menu_6, R.id.tv_menu_7, R.id.tv_menu_8, R.id.tv_menu_9,
            R.id.tv_menu_10, R.id.tv_cancel_user, R.id.tv_logout})
    public void onClick(View view) {
        // Each case opens an activity from mContext, shows a dialog, or posts a MessageEvent. The
        // menu stays open except after a background tap, a confirmed account cancellation or a
        // confirmed logout, which call dismiss.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_avatar:
                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_USER_AVATAR_CLICK));
                break;
            case R.id.iv_edit_name:
                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_USER_NAME_EDIT_CLICK));
                break;
            case R.id.tv_menu_1:
                intent = new Intent(mContext, ToneListActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_menu_2:
                //会员中心
                intent = new Intent(mContext, MemberActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_menu_3:
                //登录PC端网址
                new CopyTextDialog.Builder(mContext)
                        .setContent("登录PC端网址", ConfigStorage.getInstance().getConfig().pc_host, "温馨提示：网页端和App端数据不共享！")
                        .show();
                break;
            case R.id.tv_menu_4:
                //我的收藏
                intent = new Intent(mContext, CollectionActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_menu_5:
                //更换手机号
                mContext.startActivity(new Intent(mContext, ChangePhoneActivity.class));
                break;
            case R.id.tv_menu_6:
                //修改密码
                intent = new Intent(mContext, ForgetPsdActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                break;
            case R.id.tv_menu_7:
                //客服联系
                new CopyTextDialog.Builder(mContext)
                        .setContent("客服微信号", ConfigStorage.getInstance().getConfig().kefu_wx, null)
                        .show();
                break;
            case R.id.tv_menu_8:
                //用户协议
                WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_2, "用户协议");
                break;
            case R.id.tv_menu_9:
                //隐私政策
                WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_1, "隐私政策");
                break;
            case R.id.tv_menu_10:
                //音色克隆协议
                WebViewActivity.start(mContext, Constants.WEB_PAGE_PROTOCOL_3, "音色克隆协议");
                break;
            case R.id.view_bg:
                dismiss();
                break;
            case R.id.tv_cancel_user:
                //注销用户
                new CommonDialog.Builder(mContext)
                        .setTitle("提示")
                        .setDesc("您是否要注销该账号，如果注销则所有数据将会被删除！")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confirm) -> {
                            if (confirm) {
                                new CommonDialog.Builder(mContext)
                                        .setTitle("提示")
                                        .setDesc("请您再次确定，是否注销该账号?")
                                        .setButton("取消", "确定")
                                        .setOnClickListener((dialog1, confirm1) -> {
                                            if (confirm1) {
                                                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_CANCEL_USER_CLICK));
                                                dismiss();
                                            }
                                            dialog1.dismiss();
                                        }).show();
                            }
                            dialog.dismiss();
                        }).show();
                break;
            case R.id.tv_logout:
                //退出登录
                new CommonDialog.Builder(mContext)
                        .setTitle("提示")
                        .setDesc("是否退出登录？")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confirm) -> {
                            // Logout needs one confirmation. The dialog closes on either button,
                            // and only confirm posts the logout event and slides the menu away.
                            dialog.dismiss();
                            if (confirm) {
                                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_LOGOUT_CLICK));
                                dismiss();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Delivered only between show and the end of dismiss's delay, since that is when the view is
     * registered. Other event types are ignored. It re-reads the stored user and repeats show's
     * header update without the animations.
     */
    @Subscribe
    public void onMessage(MessageEvent event) {
        switch (event.getType()) {
            case MessageType.TYPE_ON_USER_INFO_UPLOAD_SUCCESS:
                LoginBean bean = ConfigStorage.getInstance().getUserBean();
                Glide.with(mContext)
                        .load(bean.avatar).placeholder(R.mipmap.ic_default_avatar).error(R.mipmap.ic_default_avatar)
                        .into(mIvAvatar);
                mTvName.setText(bean.user_nickname);
                mTvPhone.setText(bean.mobile);
                break;
        }
    }
}
