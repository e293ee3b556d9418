/*
 * Binds BuyByteFragment's annotated fields and click handler to views in its inflated layout, and
 * undoes that on unbind. The constructor finds each required view by id and casts it to the
 * field's type. For each of the five clickable ids it keeps the view and sets a debouncing
 * listener that forwards to target.onClick. unbind clears the target reference, every bound field
 * and every listener, so this binding no longer holds the views or the fragment.
 */
package com.melterio.tone.clone.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;

public class BuyByteFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, so a second call can detect it and throw.
   */
  private BuyByteFragment target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View ivCheckView;
  private View tvPayView;
  private View tvRuleView;
  private View llWxView;
  private View llAliView;

  public BuyByteFragment_ViewBinding(final BuyByteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvByte = Utils.findRequiredViewAsType(source, R.id.tv_bytes, "field 'mTvByte'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvWx = Utils.findRequiredViewAsType(source, R.id.iv_check_wx, "field 'mIvWx'", ImageView.class);
    target.mIvAli = Utils.findRequiredViewAsType(source, R.id.iv_check_ali, "field 'mIvAli'", ImageView.class);
    // iv_check is both a field and a click target, so it is found once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    ivCheckView = view;
    // The debouncing listener drops fast repeat clicks before forwarding to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPlay' and method 'onClick'");
    target.mTvPlay = Utils.castView(view, R.id.tv_pay, "field 'mTvPlay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_rule, ll_wx and ll_ali have no field, so only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onClick'");
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onClick'");
    llAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BuyByteFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvId = null;
    target.mTvByte = null;
    target.mRecyclerView = null;
    target.mIvWx = null;
    target.mIvAli = null;
    target.mIvCheck = null;
    target.mTvPlay = null;

    // Removing the listeners stops clicks from reaching a fragment whose bindings have been
    // cleared.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    llAliView.setOnClickListener(null);
    llAliView = null;
  }
}
