/*
 * Sets and clears ConsumeRecordFragment's two view fields from a root view. The constructor looks
 * up each view by id and fails if it is missing or has the wrong type. unbind nulls both fields
 * and may run only once.
 */
package com.melterio.tone.clone.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ConsumeRecordFragment_ViewBinding implements Unbinder {
  private ConsumeRecordFragment target;

  @UiThread
  public ConsumeRecordFragment_ViewBinding(ConsumeRecordFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeRecordFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
