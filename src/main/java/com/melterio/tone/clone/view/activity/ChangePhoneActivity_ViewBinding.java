/*
 * Connects ChangePhoneActivity's six annotated fields and three click sources to the inflated
 * layout. Each click is forwarded to target.onClick, where the activity tells the buttons apart by
 * view id. unbind clears the fields and detaches every listener.
 */
package com.melterio.tone.clone.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View view7f0a02e4;

  private View view7f0a02e3;

  private View view7f0a02aa;

  /**
   * Searches from the window's decor view, so the activity's content must be set before this
   * constructor runs.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtOldPhone = Utils.findRequiredViewAsType(source, R.id.old_phone, "field 'mEtOldPhone'", EditText.class);
    target.mEtOldCode = Utils.findRequiredViewAsType(source, R.id.old_code, "field 'mEtOldCode'", EditText.class);
    // The old-number send button is cast into its field and also kept in view7f0a02e4 so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_code_old, "field 'mTvOldSend' and method 'onClick'");
    target.mTvOldSend = Utils.castView(view, R.id.tv_send_code_old, "field 'mTvOldSend'", TextView.class);
    view7f0a02e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtNewPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'mEtNewPhone'", EditText.class);
    target.mEtNewCode = Utils.findRequiredViewAsType(source, R.id.new_code, "field 'mEtNewCode'", EditText.class);
    // The new-number send button follows the same pattern, kept in view7f0a02e3; both send buttons
    // share the one onClick.
    view = Utils.findRequiredView(source, R.id.tv_send_code_new, "field 'mTvNewSend' and method 'onClick'");
    target.mTvNewSend = Utils.castView(view, R.id.tv_send_code_new, "field 'mTvNewSend'", TextView.class);
    view7f0a02e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_complete has no field and is held only in view7f0a02aa for listener cleanup.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    view7f0a02aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Refuses a second unbind rather than running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtOldPhone = null;
    target.mEtOldCode = null;
    target.mTvOldSend = null;
    target.mEtNewPhone = null;
    target.mEtNewCode = null;
    target.mTvNewSend = null;

    // Detaching all three listeners releases the anonymous classes that reference the activity.
    view7f0a02e4.setOnClickListener(null);
    view7f0a02e4 = null;
    view7f0a02e3.setOnClickListener(null);
    view7f0a02e3 = null;
    view7f0a02aa.setOnClickListener(null);
    view7f0a02aa = null;
  }
}
