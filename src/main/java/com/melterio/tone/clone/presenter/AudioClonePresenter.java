/*
 * Drives the voice-clone conversion screen by sending requests through NetworkMaster's common
 * service and reporting each outcome to the IAudioCloneView given at construction. Every method
 * either builds a request map or receives one, then passes it on with an anonymous
 * ServiceCallback. That callback maps the reply onto a paired success or fail method of the view.
 * A reply with code 200 is the only success case. Any other code passes the server's msg to the
 * fail method, and an ApiException passes e.errorInfo.error instead. The presenter keeps no state
 * beyond the view reference, so its calls can come in any order.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IAudioCloneView;

import java.util.Map;

/**
 * 名称：转换   转自己音色
 */
public class AudioClonePresenter extends BasePresenter {

    /**
     * Receives every result below; it is set once in the constructor and shared by all the
     * anonymous callbacks.
     */
    private final IAudioCloneView iView;

    public AudioClonePresenter(IAudioCloneView iView) {
        this.iView = iView;
    }

    /**
     * 转换
     */
    public void anewBuildSound(Map<String, Object> request) {
        // The caller builds the whole request map; unlike the other methods here, no common post
        // request is created or filled in this method.
        NetworkMaster.getInstance().getCommonService().anewBuildSound(request, new ServiceCallback<BaseResp<CloneAudioResp>>() {
            @Override
            public void onSuccess(BaseResp<CloneAudioResp> result) {
                // Only code 200 counts as success; for example, a completed call whose reply has
                // code 500 goes to createFail with that reply's msg.
                if (result.getCode() == 200) {
                    iView.createSuccess(result.getData());
                } else {
                    iView.createFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.createFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 取消转换
     */
    public void cancelBuild(int id) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The cancel and save requests in this presenter both send sound_type 2 alongside the id.
        request.put("sound_type", 2);
        request.put("id", id);

        // BaseResp is used raw because only the reply's code and msg are read, never its data.
        NetworkMaster.getInstance().getCommonService().cancelBuild(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    iView.cancelSuccess();
                } else {
                    iView.cancelFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.cancelFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 保存配音
     */
    public void saveSoundInfoById(int id, String title, String url, float speed, String duration) {
        // The arguments map one to one onto request keys, with two renamings: url is sent as file
        // and duration as playtime.
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("sound_type", 2);
        request.put("id", id);
        request.put("title", title);
        request.put("file", url);
        request.put("speed", speed);
        request.put("playtime", duration);

        NetworkMaster.getInstance().getCommonService().saveSoundInfoById(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    iView.saveSuccess();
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

    /**
     * 详情请求
     */
    public void getSoundDetailById(int id) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);

        // This is the same detail request that AudioDetailPresenter sends, but here the result
        // goes to getInfoSuccess or getInfoFail on the clone view.
        NetworkMaster.getInstance().getCommonService().getSoundDetailById(request, new ServiceCallback<BaseResp<AudioBean>>() {
            @Override
            public void onSuccess(BaseResp<AudioBean> result) {
                if (result.getCode() == 200) {
                    iView.getInfoSuccess(result.getData());
                } else {
                    iView.getInfoFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getInfoFail(e.errorInfo.error);
            }
        });
    }
}
