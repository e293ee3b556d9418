/*
 * Butter Knife binding for AudioCreateActivity: the constructor finds each required view in the
 * given root, assigns it to the activity's fields, and gives nine clickable views a
 * DebouncingOnClickListener that calls target.onClick. Clicked views are also kept in private
 * fields so unbind can remove their listeners and null every activity field. Binding must run
 * after the layout is set, since any missing view makes the lookup fail.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.ChooseVoiceSpeedView;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class AudioCreateActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and then used as the already-cleared marker.
   */
  private AudioCreateActivity target;

  /**
   * Each of these view fields exists only so unbind can detach the listener it installed.
   */
  private View view7f0a016a;

  private View view7f0a02eb;

  private View view7f0a02ed;

  private View view7f0a02ef;

  private View view7f0a02a3;

  private View view7f0a02a2;

  private View view7f0a02a4;

  private View view7f0a02a6;

  private View view7f0a0162;

  public AudioCreateActivity_ViewBinding(AudioCreateActivity target) {
    // Without an explicit root, the lookup searches the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public AudioCreateActivity_ViewBinding(final AudioCreateActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the view is missing or of the
    // wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    // For views that are both a field and a click target, one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_tone, "field 'mTvChooseTone' and method 'onClick'");
    target.mTvChooseTone = Utils.castView(view, R.id.tv_choose_tone, "field 'mTvChooseTone'", TextView.class);
    view7f0a02a3 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // fires onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose_tone, "field 'mLlChoose'", LinearLayout.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tone_name, "field 'mTvToneName' and method 'onClick'");
    target.mTvToneName = Utils.castView(view, R.id.tv_tone_name, "field 'mTvToneName'", TextView.class);
    view7f0a02eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mEtTran = Utils.findRequiredViewAsType(source, R.id.tv_translate_content, "field 'mEtTran'", EditText.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_tone, "field 'playView' and method 'onClick'");
    target.playView = Utils.castView(view, R.id.iv_play_tone, "field 'playView'", PlaySoundView.class);
    view7f0a016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.choose_speed_view, "field 'mChooseView'", ChooseVoiceSpeedView.class);
    // Click-only views are not stored on the activity, only in this class's fields.
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    view7f0a02a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_tran, "method 'onClick'");
    view7f0a02ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tran, "method 'onClick'");
    view7f0a02ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
    view7f0a0162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clone, "method 'onClick'");
    view7f0a02a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onClick'");
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioCreateActivity target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the marker is set even if a later step throws.
    this.target = null;

    target.mTitleBar = null;
    target.mTvChooseTone = null;
    target.mLlChoose = null;
    target.mTvDuration = null;
    target.mTvToneName = null;
    target.mEtContent = null;
    target.mEtTran = null;
    target.mTvNum = null;
    target.playView = null;
    target.mChooseView = null;

    // Removing the listeners stops the views from keeping references back to the activity after it
    // is destroyed.
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a02eb.setOnClickListener(null);
    view7f0a02eb = null;
    view7f0a016a.setOnClickListener(null);
    view7f0a016a = null;
    view7f0a02a4.setOnClickListener(null);
    view7f0a02a4 = null;
    view7f0a02ef.setOnClickListener(null);
    view7f0a02ef = null;
    view7f0a02ed.setOnClickListener(null);
    view7f0a02ed = null;
    view7f0a0162.setOnClickListener(null);
    view7f0a0162 = null;
    view7f0a02a6.setOnClickListener(null);
    view7f0a02a6 = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
  }
}
