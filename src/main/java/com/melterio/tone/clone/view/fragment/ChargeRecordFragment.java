/*
 * Fragment that lists the user's charge records one page at a time, with pull-to-refresh and
 * load-more. loadData asks ChargePresenter for page mPage, and the presenter answers through
 * getChargeRecordSuccess or getChargeRecordFail. These replace or append list data, and step mPage
 * back when a later page fails or brings nothing. Of the IChargeView callbacks, only these two do
 * work here.
 */
package com.melterio.tone.clone.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.ChargeRecordAdapter;
import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.ChargePresenter;
import com.melterio.tone.clone.view.base.BaseFragment;
import com.melterio.tone.clone.view.iview.IChargeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordFragment extends BaseFragment implements IChargeView {

    private ChargePresenter mPresenter;
    private ChargeRecordAdapter mAdapter;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshView)
    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page to request next; it rises before each load-more and steps back when that page
     * fails, is null or is empty, never going below 1.
     */
    private int mPage = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_record;
    }

    private void initView() {
        mPresenter = new ChargePresenter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChargeRecordAdapter(getActivity(), new ArrayList<>());
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        // The adapter shows this empty layout when it holds no records.
        mAdapter.setEmptyView(emptyView);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: on page 2, load-more asks for page 3; if page 3 is empty, the success
                // callback steps mPage back to 2, so the next load-more asks for 3 again.
                mPage++;
                loadData();
                // The footer closes after a fixed 1000 ms, not when the response arrives.
                new Handler().postDelayed(refreshlayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, and that result replaces the whole list.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshlayout::finishRefresh, 1000);
            }
        });
    }

    private void loadData() {
        mPresenter.getChargeRecordList(mPage);
    }

    @Override
    public void getChargeRuleFail(String error) {

    }

    @Override
    public void getChargeRuleSuccess(List<CoinBean> coinBeans) {

    }

    @Override
    public void createOrderFail(String error) {

    }

    @Override
    public void createOrderSuccess(String type, ChargeBean chargeBean) {

    }

    @Override
    public void getChargeRecordFail(String error) {
        // Undoes the load-more increment so that the same page is requested next time; page 1
        // stays as it is.
        if (mPage > 1)
            mPage--;
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void getChargeRecordSuccess(List<ChargeRecordBean> chargeRecordBeans) {
        if (chargeRecordBeans != null) {
            if (mPage == 1) {
                // Page 1 always replaces the data, even when the list is empty, so the empty view
                // can show.
                mAdapter.setNewData(chargeRecordBeans);
            } else {
                if (chargeRecordBeans.isEmpty()) {
                    mPage--;
                } else {
                    mAdapter.addData(chargeRecordBeans);
                }
            }
        } else {
            // A null list is handled like a failed load-more: the page number steps back.
            if (mPage > 1)
                mPage--;
        }

    }

    @Override
    public void getConsumeRecordFail(String error) {

    }

    @Override
    public void getConsumeRecordSuccess(List<ConsumeRecordBean> consumeRecordBeans) {

    }

    @Override
    public void getChargeIntroSuccess(String intro, boolean isShow) {

    }
}
