/*
 * Wires ProtocolDialog.Builder to its inflated layout: it fills the mTvDesc field and routes
 * clicks on the close and agree views to the builder's onClick. It keeps references to both views
 * so that unbind can detach their listeners and drop every reference.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;

public final class ProtocolDialog$Builder_ViewBinding implements Unbinder {
  private ProtocolDialog.Builder target;

  private View tvYybCloseView;

  private View tvYybAgreeView;

  public ProtocolDialog$Builder_ViewBinding(ProtocolDialog.Builder target, View source) {
    this.target = target;

    // A required lookup: if the id is missing, binding fails at once with the quoted field name in
    // the message instead of leaving the field null.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_yyb_desc, "field 'mTvDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_yyb_close, "method 'onClick'");
    tvYybCloseView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yyb_agree, "method 'onClick'");
    tvYybAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolDialog.Builder target = this.target;
    // A second unbind call throws rather than passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;

    tvYybCloseView.setOnClickListener(null);
    tvYybCloseView = null;
    tvYybAgreeView.setOnClickListener(null);
    tvYybAgreeView = null;
  }
}
