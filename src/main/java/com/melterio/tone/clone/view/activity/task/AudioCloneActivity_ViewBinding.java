/*
 * Connects AudioCloneActivity's annotated fields to the views with matching ids and routes clicks
 * on the clone, save and play views to its onClick. The constructor looks each view up under the
 * given root, which defaults to the window's decor view, and fails if a required view is missing
 * or has the wrong type. unbind reverses this once: it clears every field and detaches the three
 * click listeners, which is why those three views are kept in fields.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class AudioCloneActivity_ViewBinding implements Unbinder {
  private AudioCloneActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View tvCloneView;
  private View tvSaveView;
  private View ivPlayView;

  public AudioCloneActivity_ViewBinding(AudioCloneActivity target) {
    // Binds against the whole window, so the content layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AudioCloneActivity_ViewBinding(final AudioCloneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has another type;
    // the quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mTvTran = Utils.findRequiredViewAsType(source, R.id.tv_translate_content, "field 'mTvTran'", TextView.class);
    target.mIvFlg2 = Utils.findRequiredViewAsType(source, R.id.iv_flag2, "field 'mIvFlg2'", ImageView.class);
    target.mTvFlg2 = Utils.findRequiredViewAsType(source, R.id.tv_flag2, "field 'mTvFlg2'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvToneName = Utils.findRequiredViewAsType(source, R.id.tv_tone_name, "field 'mTvToneName'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", SeekBar.class);
    target.mTvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'mTvSurplus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clone, "field 'mTvClone' and method 'onClick'");
    target.mTvClone = Utils.castView(view, R.id.tv_clone, "field 'mTvClone'", TextView.class);
    tvCloneView = view;
    // Debounced listeners ignore a rapid second click, so one tap opens one dialog or toggles
    // playback once; all three views share target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayTone' and method 'onClick'");
    target.mPlayTone = Utils.castView(view, R.id.iv_play, "field 'mPlayTone'", PlaySoundView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlRef = Utils.findRequiredViewAsType(source, R.id.ll_ref, "field 'mLlRef'", LinearLayout.class);
    target.mTvRef = Utils.findRequiredViewAsType(source, R.id.tv_ref_content, "field 'mTvRef'", TextView.class);
    target.mIvFlg = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlg'", ImageView.class);
    target.mTvFlg = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvFlg'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared on the first call.
    AudioCloneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvTran = null;
    target.mIvFlg2 = null;
    target.mTvFlg2 = null;
    target.mTvNum = null;
    target.mTvDuration = null;
    target.mTvToneName = null;
    target.mSeekBar = null;
    target.mTvSurplus = null;
    target.mTvClone = null;
    target.mTvSave = null;
    target.mPlayTone = null;
    target.mLlRef = null;
    target.mTvRef = null;
    target.mIvFlg = null;
    target.mTvFlg = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    tvCloneView.setOnClickListener(null);
    tvCloneView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
