/*
 * Shows a paged, searchable list of tones: requests go through TonePresenter, and results come
 * back through the IToneView callbacks into a ToneListAdapter. The page number and search key are
 * kept in fields. Refresh, search, clear and tone-created events reset the page to 1 and reload,
 * load-more moves it forward, and failed or empty later pages move it back. EventBus messages
 * share a chosen list item as a web page, and after a tone is created they trigger a reload that
 * blinks the top row.
 */
package com.melterio.tone.clone.view.activity.task;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.ToneListAdapter;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.TonePresenter;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IToneView;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ToneListActivity extends BaseActivity implements IToneView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.refreshView)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_to_top)
    ImageView ivTop;

    private ToneListAdapter mAdapter;
    private TonePresenter mPresenter;
    private String searchKey;
    /**
     * Page numbers start at 1 and this value is sent with every request. Load-more raises it
     * before asking. A failed, null or empty later page lowers it again, so the next load-more
     * asks for that same page number.
     */
    private int mPage = 1;
    /**
     * Set by the tone-created event and read by the next page-1 success, which blinks the first
     * row and clears this flag.
     */
    private boolean isNewCreate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tone_list;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("音色库");
        mSearchView.setHint("搜索文件名称、文本内容");
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ToneListAdapter(this, new ArrayList<>());
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The adapter shows this view whenever its data is empty, for example when a search finds
        // nothing.
        View emptyView = View.inflate(this, R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);
        initListener();
        // BaseActivity calls initPresenter before initData, so mPresenter is already set when this
        // first request runs.
        loadData();
    }

    private void initListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The to-top button appears once the scroll offset reaches 300 px. For example,
            // scrollY 299 hides it and scrollY 300 shows it.
            ivTop.setVisibility(scrollY < 300 ? View.GONE : View.VISIBLE);
            Log.d("xxxxx", "scrollY = " + scrollY);
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage = mPage + 1;
                loadData();
                // The footer spinner stops after a fixed second, whether or not the response has
                // arrived.
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh keeps the current searchKey and restarts from page 1, so getListSuccess
                // replaces the rows instead of appending to them.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);

            }
        });

        mSearchView.setOnSearchClickListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearchClick(String value) {
                KeyBoardUtils.closeKeyboard(mSearchView, ToneListActivity.this);
                searchKey = value;
                // A new key starts again at page 1, so the matching rows replace the old list
                // rather than being added below it.
                mPage = 1;
                loadData();
            }

            @Override
            public void onClear() {
                // The key becomes null, and page 1 is requested again with no key.
                searchKey = null;
                mPage = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // searchKey may be null. The presenter answers through getListSuccess or getListFail, and
        // both of those read the current mPage.
        mPresenter.getUserSoundBanksByUid(searchKey, mPage);
    }

    @OnClick({R.id.iv_to_top, R.id.iv_create})
    public void onClick(View view) {
        // Clicks that fall inside the isFastClick window are dropped, in addition to the
        // debouncing listeners set up by the view binding.
        if (Utils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_create:
                startActivity(new Intent(this, ToneCreateActivity.class));
                break;
            case R.id.iv_to_top:
                scrollView.smoothScrollTo(0, 0);
                // The button is hidden at once instead of waiting for the scroll listener to see
                // the offset drop below 300.
                ivTop.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.onStop();
    }


    @Override
    protected void initPresenter() {
        mPresenter = new TonePresenter(this);
    }

    @Override
    public void requestFail(String errorMsg) {
        ToastUtils.showCenterToast(errorMsg);
    }

    @Override
    public void createSuccess() {

    }

    @Override
    public void getListFail(String errorMsg) {
        // Only pages after the first are rolled back, so this path never sets mPage below 1.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
        ToastUtils.showCenterToast(errorMsg);
    }

    @Override
    public void getListSuccess(List<ToneBean> toneBeans) {
        if (toneBeans != null) {
            // Page 1 replaces every row and later pages append to the list.
            if (mPage == 1) {
                mAdapter.setNewData(toneBeans);
                if (isNewCreate) {
                    // The blink runs 500 ms after the new data is set. Clearing the flag stops
                    // later page-1 loads from blinking again.
                    new Handler().postDelayed(() -> mAdapter.blink(0), 500);
                    isNewCreate = false;
                }
            } else {
                if (toneBeans.isEmpty()) {
                    // An empty later page moves the page back by one. For example, if page 4 comes
                    // back empty, mPage drops to 3 and the next load-more asks for page 4 again.
                    mPage = mPage - 1;
                } else {
                    mAdapter.addData(toneBeans);
                }
            }
        } else {
            // A null list is handled like a failure, without a toast.
            if (mPage > 1) {
                mPage = mPage - 1;
            }
        }

    }

    @Override
    public void getH5TextSuccess(String text) {

    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        switch (event.getType()) {
            // share item as web page to a chat
            case MessageType.TYPE_ON_TONE_SHARE_FRIEND:
                // The position in the event indexes the adapter's current data. Passing false to
                // shareWeb sends the page to a chat session.
                ToneBean item = mAdapter.getItem(event.getPosition());
                shareWeb(false, item.share_url, item.sound_name, "");
                break;
            // share item as web page to the timeline
            case MessageType.TYPE_ON_TONE_SHARE_CIRCLE:
                ToneBean item1 = mAdapter.getItem(event.getPosition());
                // Passing true to shareWeb posts the page to the timeline scene.
                shareWeb(true, item1.share_url, item1.sound_name, "");
                break;
            // a tone was created: reload and highlight the first item
            case MessageType.TYPE_ON_CREATE_TONE_SUCCESS:
                // The flag must be set before loadData so that the page-1 success which follows
                // knows to blink the new first row.
                isNewCreate = true;
                mPage = 1;
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }
}
