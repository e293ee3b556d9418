/*
 * Presenter for the sound bank screens, reporting to one IToneView. It creates a sound bank under
 * a loading dialog, lists the user's sound banks one page at a time with an optional name filter,
 * and fetches a text value from getH5Text. Create and text-fetch failures share requestFail, while
 * list failures go to getListFail. Only createSoundBanks touches the dialog.
 */
package com.melterio.tone.clone.presenter;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IToneView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class TonePresenter extends BasePresenter {

    private final IToneView iView;

    public TonePresenter(IToneView iView) {
        this.iView = iView;
    }

    /**
     * All three values are sent exactly as given. On a 200 reply the view receives createSuccess
     * with no payload.
     */
    public void createSoundBanks(String sound_name, String file, String playtime) {
        DialogHelper.showLoadingDialog("创建中", 0);
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("sound_name", sound_name);
        params.put("file", file);
        params.put("playtime", playtime);
        NetworkMaster.getInstance().getCommonService().createSoundBanks(params, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (data.getCode() == 200) {
                    iView.createSuccess();
                } else {
                    iView.requestFail(data.getMsg());
                }
                // On success the view is notified before the dialog closes, whereas onError hides
                // the dialog first.
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.requestFail(e.errorInfo.error);
            }
        });
    }

    /**
     * The name filter is added only when ObjUtil.isNotEmpty holds, so a null or empty name sends
     * no sound_name field at all. For example, sound_name "" with page 2 sends just page,
     * page_size and the common fields.
     */
    public void getUserSoundBanksByUid(String sound_name, int page) {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        if (ObjUtil.isNotEmpty(sound_name)) {
            params.put("sound_name", sound_name);
        }
        NetworkMaster.getInstance().getCommonService().getUserSoundBanksList(params, new ServiceCallback<BaseResp<PageBean<ToneBean>>>() {
            @Override
            public void onSuccess(BaseResp<PageBean<ToneBean>> data) {
                if (data.getCode() == 200) {
                    // Only the inner list of the page reaches the view.
                    iView.getListSuccess(data.getData().data);
                } else {
                    iView.getListFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getListFail(e.errorInfo.error);
            }
        });
    }

    public void getH5Text() {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        NetworkMaster.getInstance().getCommonService().getH5Text(params, new ServiceCallback<BaseResp<ConfigList>>() {
            @Override
            public void onSuccess(BaseResp<ConfigList> data) {
                if (data.getCode() == 200) {
                    // Hands the view the text field of the returned ConfigList.
                    iView.getH5TextSuccess(data.getData().text);
                } else {
                    iView.requestFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.requestFail(e.errorInfo.error);
            }
        });
    }
}
