/*
 * Serves the dubbing detail screen for one item identified by an int id. It loads the item,
 * deletes it, adds it to the user's collection and renames it, reporting each outcome to an
 * IAudioDetailView. Each method starts from the common post request, adds the id under the key its
 * endpoint expects, and sends it through NetworkMaster's common service. A code-200 reply goes to
 * the success method; any other code or an ApiException goes to the fail method with a message.
 * Only the detail load also calls DialogHelper.hideDialog, on both its reply and its error path.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IAudioDetailView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

/**
 * 名称：音频详情
 */
public class AudioDetailPresenter extends BasePresenter {

    /**
     * The view that receives every result; it is set once in the constructor.
     */
    private final IAudioDetailView iView;

    public AudioDetailPresenter(IAudioDetailView iView) {
        this.iView = iView;
    }

    /**
     * 详情请求
     */
    public void getSoundDetailById(int id) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);

        NetworkMaster.getInstance().getCommonService().getSoundDetailById(request, new ServiceCallback<BaseResp<AudioBean>>() {
            @Override
            public void onSuccess(BaseResp<AudioBean> result) {
                if (result.getCode() == 200) {
                    iView.getDetailSuccess(result.getData());
                } else {
                    iView.getDetailFail(result.getMsg());
                }

                // This runs after the view callback on both the 200 and non-200 branches, so it is
                // reached whatever code the reply carries.
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.getDetailFail(e.errorInfo.error);
                // The error path also hides the dialog, but only after the failure has been
                // reported to the view.
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * 删除
     */
    public void deleteSoundById(int id) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);

        NetworkMaster.getInstance().getCommonService().deleteSoundById(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    iView.deleteSuccess();
                } else {
                    iView.deleteFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.deleteFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 收藏
     */
    public void userCollect(int id) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The collect endpoint takes the id under sound_clone_id rather than id, unlike every
        // other request in this presenter.
        request.put("sound_clone_id", id);

        NetworkMaster.getInstance().getCommonService().userCollect(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    iView.collectSuccess();
                } else {
                    iView.collectFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.collectFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 修改名字
     */
    public void saveSoundInfoById(int id, String name) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // Renaming reuses the save endpoint with only sound_type, id and title. The clone screen's
        // save, by contrast, also sends file, speed and playtime.
        request.put("sound_type", 2);
        request.put("id", id);
        request.put("title", name);

        NetworkMaster.getInstance().getCommonService().saveSoundInfoById(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    // The new name comes from the captured name argument, not from the reply,
                    // since only the reply's code and msg are read.
                    iView.saveSuccess(name);
                } else {
                    iView.saveFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.saveFail(e.errorInfo.error);
            }
        });
    }
}
