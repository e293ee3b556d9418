/*
 * Binds HomeActivity's views and click handlers from a root view, and undoes both in unbind. Each
 * required lookup throws an error naming the field or method if the ID is missing or the view has
 * the wrong type. All four clickable views route through debounced listeners to the same obClick,
 * and those views are also kept here so unbind can detach their listeners.
 */
package com.melterio.tone.clone.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.HomeMenuView;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View tvByteView;

  private View ivToTopView;

  private View ivUserView;

  private View ivCreateView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so binding must happen after the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // tv_byte is both a field and a click target, so it is found once, cast, and then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_byte, "field 'mTvByte' and method 'obClick'");
    target.mTvByte = Utils.castView(view, R.id.tv_byte, "field 'mTvByte'", TextView.class);
    tvByteView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach obClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obClick(p0);
      }
    });
    target.mHomeMenu = Utils.findRequiredViewAsType(source, R.id.home_menu, "field 'mHomeMenu'", HomeMenuView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'mBanner'", Banner.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivTop' and method 'obClick'");
    target.ivTop = Utils.castView(view, R.id.iv_to_top, "field 'ivTop'", ImageView.class);
    ivToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obClick(p0);
      }
    });
    // iv_user and iv_create are click-only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_user, "method 'obClick'");
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create, "method 'obClick'");
    ivCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no view references after unbinding.
    target.mTvByte = null;
    target.mHomeMenu = null;
    target.mSearchView = null;
    target.scrollView = null;
    target.mRecyclerView = null;
    target.mBanner = null;
    target.mRefreshLayout = null;
    target.ivTop = null;

    // Listeners are removed from the kept views so they no longer call back into the activity.
    tvByteView.setOnClickListener(null);
    tvByteView = null;
    ivToTopView.setOnClickListener(null);
    ivToTopView = null;
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    ivCreateView.setOnClickListener(null);
    ivCreateView = null;
  }
}
