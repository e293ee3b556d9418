/*
 * Shows the user's consume records as a paged list with pull-to-refresh and load-more, and
 * receives the results from a ChargePresenter through IChargeView. Setup builds the presenter,
 * list and listeners, then requests page 1. Refresh resets the page to 1, load-more advances it,
 * and each load asks the presenter for mPage. getConsumeRecordSuccess and getConsumeRecordFail
 * replace or append rows, and undo a page step that brought nothing. Tapping a row opens a detail
 * dialog.
 */
package com.melterio.tone.clone.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.ConsumeRecordAdapter;
import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.ChargePresenter;
import com.melterio.tone.clone.view.base.BaseFragment;
import com.melterio.tone.clone.view.iview.IChargeView;
import com.melterio.tone.clone.view.widgets.dialog.ConsumeDetailDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordFragment extends BaseFragment implements IChargeView {
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshView)
    SmartRefreshLayout mRefreshLayout;

    private ChargePresenter mPresenter;
    private ConsumeRecordAdapter mAdapter;

    /**
     * 1-based page number sent with each request. Load-more moves it ahead before any response
     * arrives.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_record;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // Must run after initView, because loadData calls the presenter that initView creates.
        loadData();
    }

    private void initView() {
        mPresenter = new ChargePresenter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new ConsumeRecordAdapter(getActivity(), new ArrayList<>());
        mAdapter.bindToRecyclerView(mRecyclerView);
        View empty = View.inflate(getActivity(), R.layout.layout_empty, null);
        // The empty view stands in for the rows whenever the adapter holds no data, for example
        // after an empty first page.
        mAdapter.setEmptyView(empty);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                loadData();
                // The spinner is closed after a fixed 1000 ms rather than when the response
                // arrives, so it may stop before or after the list changes.
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to 1 makes the next result replace the list instead of appending to
                // it.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConsumeDetailDialog.Builder builder = new ConsumeDetailDialog.Builder(getActivity())
                    .setData(mAdapter.getItem(position).detail);
            builder.show();
        });
    }

    private void loadData() {
        mPresenter.getUserConsumeList(mPage);
    }

    /**
     * This fragment only calls getUserConsumeList, so the charge callbacks below have no work.
     */
    @Override
    public void getChargeRecordSuccess(List<ChargeRecordBean> list) {
        
    }

    @Override
    public void getChargeRecordFail(String msg) {

    }

    @Override
    public void getChargeRuleSuccess(List<CoinBean> list) {

    }

    @Override
    public void getChargeRuleFail(String msg) {

    }

    @Override
    public void getConsumeRecordSuccess(List<ConsumeRecordBean> list) {
        if (list != null) {
            // Page 1 replaces all rows, so a refresh drops records loaded earlier.
            if (mPage == 1) {
                mAdapter.setNewData(list);
            } else {
                if (list.size() == 0) {
                    // An empty later page steps the counter back. Example: page 3 comes back
                    // empty, mPage returns to 2, and the next load-more asks for 3 again.
                    mPage--;
                } else {
                    mAdapter.addData(list);
                }
            }
        } else {
            // A null list rolls back a later page but leaves page 1 and the rows already shown
            // unchanged.
            if (mPage > 1) {
                mPage--;
            }
        }
    }

    @Override
    public void getConsumeRecordFail(String msg) {
        // Undoes the load-more step so a retry asks for the same page. The counter never drops
        // below 1.
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getChargeIntroSuccess(String intro, boolean show) {
        
    }

    @Override
    public void createOrderSuccess(String id, ChargeBean bean) {

    }

    @Override
    public void createOrderFail(String msg) {

    }
}
