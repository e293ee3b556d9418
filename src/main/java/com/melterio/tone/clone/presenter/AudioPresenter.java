/*
 * Loads paged dubbing lists for an IAudioView: the general sound list and the user's collected
 * list. Both methods build the same request, a page number plus an optional search term, and send
 * it through NetworkMaster's common service. Both report to the same getListSuccess/getListFail
 * pair, so the callback alone does not show which list answered. Code 200 is the only success; any
 * other code, or an ApiException, passes its message to getListFail.
 */
package com.melterio.tone.clone.presenter;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IAudioView;

import java.util.Map;

/**
 * 名称：配音
 */
public class AudioPresenter extends BasePresenter {

    private final IAudioView iView;

    public AudioPresenter(IAudioView iView) {
        this.iView = iView;
    }

    /**
     * 获取列表
     */
    public void getSoundList(int page, String search) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The page is passed on exactly as given; nothing here checks it for zero or negative
        // values.
        request.put("page", page);
        // The search term is added only when ObjUtil.isNotEmpty holds, so null or "" leaves the
        // search key out of the request entirely.
        if (ObjUtil.isNotEmpty(search))
            request.put("search", search);

        NetworkMaster.getInstance().getCommonService().getSoundList(request, new ServiceCallback<BaseResp<PageBean<AudioBean>>>() {
            @Override
            public void onSuccess(BaseResp<PageBean<AudioBean>> result) {
                if (result.getCode() == 200) {
                    iView.getListSuccess(result.getData());
                } else {
                    iView.getListFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getListFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 获取用户收藏列表
     */
    public void getUserCollectList(int page, String search) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("page", page);
        if (ObjUtil.isNotEmpty(search))
            request.put("search", search);

        // The request and callbacks match getSoundList exactly; only the service endpoint differs.
        NetworkMaster.getInstance().getCommonService().getUserCollectList(request, new ServiceCallback<BaseResp<PageBean<AudioBean>>>() {
            @Override
            public void onSuccess(BaseResp<PageBean<AudioBean>> result) {
                if (result.getCode() == 200) {
                    iView.getListSuccess(result.getData());
                } else {
                    iView.getListFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getListFail(e.errorInfo.error);
            }
        });
    }
}
