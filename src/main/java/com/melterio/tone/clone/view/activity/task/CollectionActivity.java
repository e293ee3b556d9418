/*
 * Shows the user's collected audio items as a paged list that can be searched, and keeps each row
 * in step with changes made on the detail page. Every load goes through loadData, which sends
 * mPage and mSearchKey to AudioPresenter; the results come back through getListSuccess or
 * getListFail. Refresh, search and clear all reset to page 1. Load-more moves to the next page,
 * and the callbacks step mPage back when that page is empty or fails. Tapping a row opens the
 * detail page with PAGE_TYPE and the row's position. Event-bus messages carrying that tag then
 * change, remove or blink the row, and onResume finishes any collect or title change that an event
 * recorded.
 */
package com.melterio.tone.clone.view.activity.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.AudioListAdapter;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.AudioPresenter;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IAudioView;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CollectionActivity extends BaseActivity implements IAudioView {

    /**
     * Tag sent with AudioDetailActivity.start; onMessage ignores any event whose msg is not equal
     * to it.
     */
    private static final String PAGE_TYPE = "collection_page";
    @BindView(R.id.rv_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the last requested page; the result callbacks read it to choose between
     * replacing and appending.
     */
    private int mPage = 1;
    /**
     * Search keywords, or null when no search is active; they are sent with every page request so
     * paging stays within the search results.
     */
    private String mSearchKey;
    @BindView(R.id.titleBar)
    TitleNavBar mNavBar;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv_to_top)
    ImageView ivTop;

    /**
     * Row touched by the last collect or title event, or -1 when there is none; onResume uses it
     * and then resets it.
     */
    private int currentPosition = -1;

    private AudioListAdapter mAdapter;
    private AudioPresenter audioPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        mNavBar.setTitle("我的收藏");
        mNavBar.setLeftListener((view)-> finish());
        mSearchView.setHint("搜索文件名称、文本内容");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioListAdapter(this, new ArrayList<>(), 1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Shown by the adapter when the list has no rows; a null root inflates the layout without
        // a parent, which is why the lint warning is suppressed.
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.layout_empty, null);
        mAdapter.setEmptyView(view);
        initListener();
    }

    private void initListener(){
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The back-to-top button shows from 300 px of scroll: at scrollY 299 it is hidden, at
            // 300 it is visible.
            ivTop.setVisibility(scrollY < 300?View.GONE:View.VISIBLE);
            Log.d("xxxxx", "scrollY = "+scrollY);
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                loadData();
                // The spinner stops after a fixed one second, whether or not getListSuccess or
                // getListFail has run yet.
                new Handler().postDelayed(refreshLayout::finishLoadMore,1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and keeps the current search key, so getListSuccess
                // replaces the list with the filtered first page.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh,1000);
            }
        });
        mSearchView.setOnSearchClickListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearchClick(String keywords) {
                KeyBoardUtils.closeKeyboard(mSearchView, CollectionActivity.this);
                // A new search restarts at page 1, so its results replace the list instead of
                // being appended to the old one.
                mSearchKey = keywords;
                mPage = 1;
                loadData();
            }

            @Override
            public void onClear() {
                // Clearing the key makes the next request return the unfiltered collection.
                mSearchKey = null;
                mPage = 1;
                loadData();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.layout_content:
                        // onMessage and onResume later find this row again through the position
                        // passed here.
                        AudioDetailActivity.start(CollectionActivity.this, PAGE_TYPE,
                                position, mAdapter.getItem(position).id,mAdapter.getItem(position).title);
                        break;
                }
            }
        });
    }

    private void loadData() {
        audioPresenter.getUserCollectList(mPage, mSearchKey);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    protected void initPresenter() {
        audioPresenter = new AudioPresenter(this);
    }

    @OnClick(R.id.iv_to_top)
    void obClick(View view){
        if (view.getId() == R.id.iv_to_top){
            scrollView.smoothScrollTo(0, 0);
            ivTop.setVisibility(View.GONE);
        }
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // The position in each event is used as a row index in mAdapter, the same index passed to
        // AudioDetailActivity.start.
        switch (event.getType()){
            case MessageType.TYPE_ON_AUDIO_DETAIL_DELETE_SUCCESS:
                if (ObjUtil.equal(PAGE_TYPE,event.getMsg())){
                    mAdapter.remove(event.getPosition());
                }
                break;
            case MessageType.TYPE_ON_AUDIO_DETAIL_COLLECT_SUCCESS:
                if (ObjUtil.equal(PAGE_TYPE,event.getMsg())){
                    try {
                        // Only the position and the flag are recorded here; onResume removes the
                        // row when is_collect is 0 and blinks it otherwise.
                        currentPosition = event.getPosition();
                        // If the position is out of range or msg2 does not convert, the exception
                        // is caught and printed and the item is not updated, but currentPosition
                        // has already been set.
                        mAdapter.getItem(event.getPosition()).is_collect =
                                Convert.toInt(event.getMsg2());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case MessageType.TYPE_ON_AUDIO_DETAIL_TITLE_EDIT:
                if (ObjUtil.equal(PAGE_TYPE,event.getMsg())){
                    try {
                        currentPosition = event.getPosition();
                        // The title is changed in place; onResume then blinks this row unless its
                        // is_collect is 0.
                        mAdapter.getItem(event.getPosition()).title = event.getMsg2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MessageType.TYPE_ON_AUDIO_LIST_NEED_BLINK:
                if (ObjUtil.equal(PAGE_TYPE,event.getMsg())){
                    mAdapter.blink(event.getPosition());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once on return from the detail page. An is_collect of 0 means the item is no longer
        // collected, so its row is removed. Otherwise the row blinks.
        if (currentPosition > -1){
            try {
                if (mAdapter.getItem(currentPosition).is_collect == 0){
                    mAdapter.remove(currentPosition);
                }
                else {
                    mAdapter.blink(currentPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentPosition = -1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }

    @Override
    public void getListSuccess(PageBean<AudioBean> beans) {
        // Page 1 replaces the rows and later pages are appended. An empty or null later page steps
        // mPage back so the next load-more asks for the same page: an empty page 3 sets mPage to
        // 2, and the next load-more requests 3 again.
        List<AudioBean> beanList = beans.data;
        if (null != beanList){
            if (mPage == 1){
                // An empty page-1 list clears the rows, so the empty view appears; a null list on
                // page 1 leaves the old rows in place.
                mAdapter.setNewData(beanList);
            }
            else {
                if (beanList.isEmpty()){
                    --mPage;
                }
                else {
                    mAdapter.addData(beanList);
                }
            }
        }
        else {
            if (mPage > 1){
                --mPage;
            }
        }
    }

    @Override
    public void getListFail(String des) {
        // A failed load-more undoes the increment from onLoadMore, so a failure on page 4 leaves
        // mPage at 3; a failure on page 1 keeps it at 1.
        if (mPage > 1){
            --mPage;
        }
        ToastUtils.showCenterToast(des);
    }
}
