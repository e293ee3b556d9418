/*
 * Wires the register screen's views into RegisterActivity's fields and sends their clicks to the
 * activity. The constructor looks up each view by id under a root view, casts it and stores it in
 * the activity. For seven clickable views it also keeps a private reference and attaches a
 * debounced listener that forwards to target.onClick. unbind reverses this: it clears the
 * activity's fields, detaches every listener and drops the held views, and it can run only once
 * per binding.
 */
package com.melterio.tone.clone.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind call is
   * detected.
   */
  private RegisterActivity target;

  /**
   * The seven view fields below exist only so that unbind can detach the listeners the constructor
   * attached to those views.
   */
  private View sendCodeView;

  private View psdVisibilityView;

  private View psdVisibilityAgainView;

  private View checkView;

  private View avatarLayoutView;

  private View avatarView;

  private View registerUserView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is used as the search root, so the activity's layout must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mEtCode'", EditText.class);
    // Clickable views are found and cast in two steps so the same View can be kept for unbind and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this single onClick, which has to tell them apart by view
        // id.
        target.onClick(p0);
      }
    });
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
    target.mEtPsd2 = Utils.findRequiredViewAsType(source, R.id.et_login_psd_again, "field 'mEtPsd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
    target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
    psdVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility_again, "field 'mIvSee2' and method 'onClick'");
    target.mIvSee2 = Utils.castView(view, R.id.tv_login_psd_visibility_again, "field 'mIvSee2'", ImageView.class);
    psdVisibilityAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar, "field 'mLlAvatar' and method 'onClick'");
    target.mLlAvatar = Utils.castView(view, R.id.ll_avatar, "field 'mLlAvatar'", LinearLayout.class);
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The register button is bound only for its click, so no activity field is set for it and
    // registerUserView is its only reference.
    view = Utils.findRequiredView(source, R.id.register_user, "method 'onClick'");
    registerUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws here because the first call already nulled target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity holds no view references after
    // unbind.
    target.mTitleBar = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mEtPsd = null;
    target.mEtPsd2 = null;
    target.mIvSee = null;
    target.mIvSee2 = null;
    target.mIvCheck = null;
    target.mLlAvatar = null;
    target.mIvAvatar = null;
    target.mTvDesc = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable from that view.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    psdVisibilityView.setOnClickListener(null);
    psdVisibilityView = null;
    psdVisibilityAgainView.setOnClickListener(null);
    psdVisibilityAgainView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    registerUserView.setOnClickListener(null);
    registerUserView = null;
  }
}
