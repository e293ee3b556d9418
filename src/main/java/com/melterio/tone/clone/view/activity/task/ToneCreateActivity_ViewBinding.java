/*
 * Links ToneCreateActivity's eight view fields to views in its layout and sends clicks on the
 * play, retry and create views to onClick, which branches on the view id. The constructor keeps
 * each clicked view in a field so that unbind can clear the activity's fields and remove every
 * listener. unbind may run only once for each binding object.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.VoiceRecordButton;

public class ToneCreateActivity_ViewBinding implements Unbinder {
  private ToneCreateActivity target;

  /**
   * Each of the three fields holds one clickable view so its listener can be removed later; retry
   * and create have no field on the activity.
   */
  private View view7f0a0168;

  private View view7f0a02df;

  private View view7f0a02b4;

  @UiThread
  public ToneCreateActivity_ViewBinding(ToneCreateActivity target) {
    // This form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToneCreateActivity_ViewBinding(final ToneCreateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has the wrong type, and the string
    // names the field in the error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.voiceRecordButton = Utils.findRequiredViewAsType(source, R.id.voiceButton, "field 'voiceRecordButton'", VoiceRecordButton.class);
    target.mRlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'mRlRecord'", RelativeLayout.class);
    target.mRlCreate = Utils.findRequiredViewAsType(source, R.id.rl_create, "field 'mRlCreate'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_tone_sample, "field 'mTvContent'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_tone_name, "field 'mEtName'", EditText.class);
    // iv_play is both a bound field and a click target, so it is found once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view7f0a0168 = view;
    // The debouncing listener filters out rapid repeat clicks before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // retry and create are looked up only so a listener can be attached; the activity does not
    // keep them.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onClick'");
    view7f0a02df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
    view7f0a02b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToneCreateActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.voiceRecordButton = null;
    target.mRlRecord = null;
    target.mRlCreate = null;
    target.mTvContent = null;
    target.mTvDuration = null;
    target.mEtName = null;
    target.mIvPlay = null;

    // Removing the three listeners stops the views from holding a reference to the activity.
    view7f0a0168.setOnClickListener(null);
    view7f0a0168 = null;
    view7f0a02df.setOnClickListener(null);
    view7f0a02df = null;
    view7f0a02b4.setOnClickListener(null);
    view7f0a02b4 = null;
  }
}
