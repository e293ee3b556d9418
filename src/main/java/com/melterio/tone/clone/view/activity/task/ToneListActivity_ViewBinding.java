/*
 * Finds ToneListActivity's views by id, assigns them to its bound fields, and sends clicks on the
 * to-top and create views to its onClick through debouncing listeners. unbind reverses this: it
 * nulls those fields and removes both listeners. It can run only once.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ToneListActivity_ViewBinding implements Unbinder {
    private ToneListActivity target;

    private View view7f0a0170;
    private View view7f0a015b;

    public ToneListActivity_ViewBinding(ToneListActivity target) {
        // The window's decor view is used as the root, so the content view must already be set.
        // BaseActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public ToneListActivity_ViewBinding(final ToneListActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
        // The to-top view is both a bound field and a click target, so it is looked up once, cast,
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivTop' and method 'onClick'");
        target.ivTop = Utils.castView(view, R.id.iv_to_top, "field 'ivTop'", ImageView.class);
        view7f0a0170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The create view is only a click target and has no field.
        view = Utils.findRequiredView(source, R.id.iv_create, "method 'onClick'");
        view7f0a015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ToneListActivity target = this.target;
        // target is cleared first, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSearchView = null;
        target.mRefreshLayout = null;
        target.scrollView = null;
        target.mRecyclerView = null;
        target.ivTop = null;

        // Removing the listeners drops their references to the activity, which each listener
        // captures in order to call onClick.
        view7f0a0170.setOnClickListener(null);
        view7f0a0170 = null;
        view7f0a015b.setOnClickListener(null);
        view7f0a015b = null;
    }
}
