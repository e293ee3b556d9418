/*
 * Connects LoginActivity to its layout. The constructor looks up each required view under source,
 * casts it and stores it in the activity's fields. It gives every clickable view a debouncing
 * listener that forwards to the activity's single onClick. It keeps those clickable views in its
 * own fields so that unbind can detach their listeners and clear the activity's fields. Construct
 * once after the layout is set, then call unbind at most once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Only views that get a click listener are held here, because unbind must remove the listener.
   * Views that only fill an activity field need no reference.
   */
  private View checkView;

  private View sendCodeView;

  private View psdVisibilityView;

  private View wxCodeView;

  private View loginWxView;

  private View loginUserView;

  private View changeLoginView;

  private View loginOneKeyView;

  private View registerView;

  private View forgetPwdView;

  /**
   * Searches the decor view, so setContentView must already have run, or every required lookup
   * fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable id: find the view, cast it for the field when there
    // is one, keep it, then attach the listener.
    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'mEtCode'", EditText.class);
    // The description names both the field and the method. It appears in the error raised when the
    // layout lacks the id.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    checkView = view;
    // After one click is handled, DebouncingOnClickListener ignores further clicks until its
    // posted reset runs, so one tap cannot fire two handlers. onClick tells the views apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPsd = Utils.findRequiredViewAsType(source, R.id.ll_login_psd, "field 'mLlPsd'", LinearLayout.class);
    target.mLlSms = Utils.findRequiredViewAsType(source, R.id.ll_login_sms, "field 'mLlSms'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
    target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
    psdVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wx_code, "field 'mTvWx' and method 'onClick'");
    target.mTvWx = Utils.castView(view, R.id.tv_wx_code, "field 'mTvWx'", TextView.class);
    wxCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and the ones after it are bound only for clicks; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_user, "method 'onClick'");
    loginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_login, "method 'onClick'");
    changeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_one_key, "method 'onClick'");
    loginOneKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared first, so a second call to unbind throws instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the binding. The activity must not use
    // these fields after unbind.
    target.mEtPhone = null;
    target.mEtPsd = null;
    target.mEtCode = null;
    target.mIvCheck = null;
    target.mTvDesc = null;
    target.mTvSend = null;
    target.mLlPsd = null;
    target.mLlSms = null;
    target.mIvSee = null;
    target.mTvVersion = null;
    target.mTvWx = null;

    // Each listener holds the target. Removing it stops a view that outlives the binding from
    // keeping the activity reachable.
    checkView.setOnClickListener(null);
    checkView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    psdVisibilityView.setOnClickListener(null);
    psdVisibilityView = null;
    wxCodeView.setOnClickListener(null);
    wxCodeView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginUserView.setOnClickListener(null);
    loginUserView = null;
    changeLoginView.setOnClickListener(null);
    changeLoginView = null;
    loginOneKeyView.setOnClickListener(null);
    loginOneKeyView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
