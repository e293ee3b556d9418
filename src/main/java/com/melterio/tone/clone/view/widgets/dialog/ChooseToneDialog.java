/*
 * Shows a full-screen picker listing the user's tones from a paged server query, with search,
 * pull-to-refresh, load-more and a shortcut to the tone-creation screen. show() registers the
 * Builder on the default EventBus, resets to page 1 and loads; dismiss(), reached from the
 * backdrop, the back key or picking an item, unregisters it and releases the adapter. Picking an
 * item posts the tone as JSON in a TYPE_ON_TONE_CHOOSE event, and a TYPE_ON_CREATE_TONE_SUCCESS
 * event received while registered triggers a refresh. Every load reads the shared mPage and
 * searchKey, so each trigger sets them before calling loadData.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSON;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.ChooseToneListAdapter;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.view.activity.task.ToneCreateActivity;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseToneDialog {

    public static final class Builder {
        private RecyclerView mRecyclerView;
        private ChooseToneListAdapter mAdapter;
        private SmartRefreshLayout refreshView;
        private Context mContext;
        private final Dialog dialog;
        /**
         * 1-based page sent with each request; it is advanced before a load-more request and
         * rolled back when that page fails or comes back empty, so the next load-more asks for the
         * same page again.
         */
        private int mPage = 1;
        private SearchView mSearchView;
        /**
         * Current search term; null or empty means the request carries no sound_name filter.
         */
        private String searchKey;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_tone, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            initView(view);
            view.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dismiss();
            });
            // The back key closes the dialog through dismiss() as well.
            dialog.setOnCancelListener(d -> dismiss());
            // Opens the creation screen without closing the picker; a creation reported through
            // TYPE_ON_CREATE_TONE_SUCCESS then refreshes this list while it is registered.
            view.findViewById(R.id.tv_create).setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, ToneCreateActivity.class));
            });
        }

        private void initView(View view) {
            mSearchView = view.findViewById(R.id.search_view);
            refreshView = view.findViewById(R.id.refreshView);
            mRecyclerView = view.findViewById(R.id.recycleView);
            mSearchView.setHint("请输入音色名称");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new ChooseToneListAdapter(mContext, new ArrayList<>());
            mAdapter.bindToRecyclerView(mRecyclerView);
            View emptyView = View.inflate(mContext, R.layout.layout_empty, null);
            mAdapter.setEmptyView(emptyView);
            refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The spinner stops after a fixed one second whether or not the response has
                    // arrived; the list itself changes only when getListSuccess runs.
                    mPage++;
                    loadData();
                    new Handler().postDelayed(refreshlayout::finishLoadMore, 1000);
                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    mPage = 1;
                    loadData();
                    new Handler().postDelayed(refreshlayout::finishRefresh, 1000);
                }
            });
            mSearchView.setOnSearchClickListener(new SearchView.OnSearchListener() {
                @Override
                public void onSearchClick(String content) {
                    // A new search restarts from page 1 so its results replace the list instead of
                    // being appended; onClear does the same with the filter removed.
                    KeyBoardUtils.closeKeyboard(mSearchView, mContext);
                    searchKey = content;
                    mPage = 1;
                    loadData();
                }

                @Override
                public void onClear() {
                    searchKey = null;
                    mPage = 1;
                    loadData();
                }
            });
            mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The chosen ToneBean is serialized to a JSON string inside the event, then the
                // picker closes.
                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_TONE_CHOOSE, JSON.toJSONString(mAdapter.getItem(position))));
                dismiss();
            });
        }

        private void loadData() {
            // Starts from the common POST map from HttpsUtil and adds paging fields, with the page
            // size fixed by BasePresenter.PAGE_SIZE.
            Map<String, Object> map = HttpsUtil.getCommonPostRequest();
            map.put("page", mPage);
            map.put("page_size", BasePresenter.PAGE_SIZE);
            if (ObjUtil.isNotEmpty(searchKey)) {
                map.put("sound_name", searchKey);
            }
            NetworkMaster.getInstance().getCommonService().getUserSoundBanksList(map, new ServiceCallback<BaseResp<PageBean<ToneBean>>>() {
                @Override
                public void onSuccess(BaseResp<PageBean<ToneBean>> data) {
                    // Only code 200 counts as success; any other code goes through requestFail
                    // with the server message, as a transport error does with its error text.
                    if (data.getCode() == 200) {
                        getListSuccess(data.getData().data);
                    } else {
                        requestFail(data.getMsg());
                    }
                }

                @Override
                public void onError(ApiException error) {
                    requestFail(error.errorInfo.error);
                }
            });
        }

        /**
         * Undoes the advance of a failed load-more (page 3 failing leaves mPage at 2) but never
         * drops below 1, then shows the message as a toast.
         */
        private void requestFail(String error) {
            if (mPage > 1) {
                mPage--;
            }
            ToastUtils.showCenterToast(error);
        }

        /**
         * Page 1 replaces the whole list, even with an empty result; later pages append. An empty
         * or null later page rolls mPage back, so page 4 returning nothing leaves mPage at 3 and
         * the list unchanged.
         */
        private void getListSuccess(List<ToneBean> data) {
            if (data != null) {
                if (mPage == 1) {
                    mAdapter.setNewData(data);
                } else {
                    if (data.isEmpty()) {
                        mPage--;
                    } else {
                        mAdapter.addData(data);
                    }
                }
            } else {
                if (mPage > 1) {
                    mPage--;
                }
            }
        }

        /**
         * Receives events only between show() and dismiss(), since registration happens there;
         * autoRefresh goes through the same onRefresh path as a pull-down, resetting to page 1.
         */
        @Subscribe
        public void onMessage(MessageEvent messageEvent) {
            if (messageEvent.getType() == MessageType.TYPE_ON_CREATE_TONE_SUCCESS) {
                refreshView.autoRefresh();
            }
        }

        public Builder show() {
            // The check lets show() run again on the same Builder without EventBus rejecting a
            // second registration of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mPage = 1;
            dialog.show();
            loadData();
            return this;
        }

        /**
         * Every exit routes here so the subscriber is removed before the dialog closes; the
         * isRegistered check lets this run when no registration is active.
         */
        public void dismiss() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            mAdapter.onDestroy();
            dialog.dismiss();
        }

    }
}
