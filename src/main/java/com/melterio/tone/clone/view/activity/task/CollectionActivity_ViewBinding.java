/*
 * Links CollectionActivity's annotated view fields to views found in its layout, and sends clicks
 * on the back-to-top button to obClick. unbind undoes both steps, and it may run only once for
 * each binding object.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  /**
   * Kept so that unbind can take the click listener off the button.
   */
  private View view7f0a0170;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // This form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or the view has the wrong
    // type; the string names the field in that error.
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mNavBar'", TitleNavBar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivTop' and method 'obClick'");
    target.ivTop = Utils.castView(view, R.id.iv_to_top, "field 'ivTop'", ImageView.class);
    view7f0a0170 = view;
    // The debouncing listener filters out rapid repeat clicks before it calls obClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavBar = null;
    target.mSearchView = null;
    target.scrollView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.ivTop = null;

    // Removing the listener stops the button from holding a reference to the activity.
    view7f0a0170.setOnClickListener(null);
    view7f0a0170 = null;
  }
}
