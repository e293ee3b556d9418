/*
 * Connects ForgetPsdActivity's annotated fields to views in its layout and routes their clicks to
 * onClick, as ButterKnife's Unbinder. The constructor finds each required view by id and casts it.
 * Four clickable views get a debouncing listener that forwards to target.onClick, and each is kept
 * in a field so unbind can detach it later. unbind nulls the activity's view fields and listeners
 * and may run only once.
 */
package com.melterio.tone.clone.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class ForgetPsdActivity_ViewBinding implements Unbinder {
  private ForgetPsdActivity target;

  private View viewSendCode;

  private View viewVisibility;

  private View viewVisibilityAgain;

  private View viewComplete;

  public ForgetPsdActivity_ViewBinding(ForgetPsdActivity target) {
    // The window's decor view is the search root, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception raised when the view is missing or has the
    // wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mEtCode'", EditText.class);
    // The send-code view is both a field and a click target, so it is found once, cast, stored,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    viewSendCode = view;
    // The debouncing listener collapses rapid repeated taps before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
    target.mEtPsd2 = Utils.findRequiredViewAsType(source, R.id.et_login_psd_again, "field 'mEtPsd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
    target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
    viewVisibility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility_again, "field 'mIvSee2' and method 'onClick'");
    target.mIvSee2 = Utils.castView(view, R.id.tv_login_psd_visibility_again, "field 'mIvSee2'", ImageView.class);
    viewVisibilityAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The complete button has no field in the activity and is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPsdActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mEtPsd = null;
    target.mEtPsd2 = null;
    target.mIvSee = null;
    target.mIvSee2 = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and then the view
    // references are released.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewVisibility.setOnClickListener(null);
    viewVisibility = null;
    viewVisibilityAgain.setOnClickListener(null);
    viewVisibilityAgain = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
