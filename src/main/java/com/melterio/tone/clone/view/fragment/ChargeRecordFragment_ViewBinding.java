/*
 * Binds ChargeRecordFragment's list and refresh layout to views by id, and clears both fields on
 * unbind.
 */
package com.melterio.tone.clone.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChargeRecordFragment_ViewBinding implements Unbinder {
  private ChargeRecordFragment target;

  public ChargeRecordFragment_ViewBinding(ChargeRecordFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChargeRecordFragment target = this.target;
    // target was cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
