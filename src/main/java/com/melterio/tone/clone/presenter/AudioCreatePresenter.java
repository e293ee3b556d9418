/*
 * Backs the new-dubbing screen through NetworkMaster's common service. It loads supported
 * languages, translates text, measures text length, detects a text's language, creates a dubbing
 * job and fetches the most recent dubbing. Five of the six methods route the reply to a
 * success/fail pair on IAudioCreateView. In those five, code 200 is the only success, and an
 * ApiException reports its errorInfo.error to the fail method. lastSoundInfo differs: it calls the
 * view only for a code-200 reply whose data is non-empty. Apart from the view reference no state
 * is shared, so no method depends on another having run first.
 */
package com.melterio.tone.clone.presenter;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.CommonBean;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.TranslateResultBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IAudioCreateView;

import java.util.List;
import java.util.Map;

/**
 * 名称：新建配音
 */
public class AudioCreatePresenter extends BasePresenter {

    /**
     * Receives all results below; it is fixed at construction.
     */
    private final IAudioCreateView iView;

    public AudioCreatePresenter(IAudioCreateView iView) {
        this.iView = iView;
    }

    /**
     * 获取支持语言
     */
    public void getLanguageList() {
        // Only the common post request is sent, with nothing added. The reply's list of ConfigList
        // entries is handed straight to the view.
        NetworkMaster.getInstance().getCommonService().getLanguageList(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<List<ConfigList>>>() {
            @Override
            public void onSuccess(BaseResp<List<ConfigList>> result) {
                if (result.getCode() == 200) {
                    iView.getLangListSuccess(result.getData());
                } else {
                    iView.getLangListFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getLangListFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 翻译
     */
    public void translate(String refText, String language) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The text goes under the key ref_text here, whereas calculateTextLength and
        // detectLanguage send it under the key text.
        request.put("ref_text", refText);
        request.put("language", language);

        NetworkMaster.getInstance().getCommonService().translate(request, new ServiceCallback<BaseResp<TranslateResultBean>>() {
            @Override
            public void onSuccess(BaseResp<TranslateResultBean> result) {
                if (result.getCode() == 200) {
                    iView.translateSuccess(result.getData());
                } else {
                    iView.translateFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.translateFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 创建配音
     */
    public void buildSound(Map<String, Object> request) {
        // The caller supplies the complete request map, so this method adds no fields and passes
        // the map through unchanged.
        NetworkMaster.getInstance().getCommonService().buildSound(request, new ServiceCallback<BaseResp<CloneAudioResp>>() {
            @Override
            public void onSuccess(BaseResp<CloneAudioResp> result) {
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
     * 计算文本长度
     */
    public void calculateTextLength(String refText) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("text", refText);

        // Text length is computed by the service, not locally. The value arrives in CommonBean
        // through getLengthSuccess.
        NetworkMaster.getInstance().getCommonService().calculateTextLength(request, new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> result) {
                if (result.getCode() == 200) {
                    iView.getLengthSuccess(result.getData());
                } else {
                    iView.getLengthFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getLengthFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 判断当前文本语言
     */
    public void detectLanguage(String refText) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("text", refText);

        // The detected language comes back as a single ConfigList. That is the same element type
        // getLanguageList delivers as a list.
        NetworkMaster.getInstance().getCommonService().detectLanguage(request, new ServiceCallback<BaseResp<ConfigList>>() {
            @Override
            public void onSuccess(BaseResp<ConfigList> result) {
                if (result.getCode() == 200) {
                    iView.checkLanSuccess(result.getData());
                } else {
                    iView.checkLanFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.checkLanFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 获取最近的配音
     */
    public void lastSoundInfo() {
        NetworkMaster.getInstance().getCommonService().lastSoundInfo(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<AudioBean>>() {
            @Override
            public void onSuccess(BaseResp<AudioBean> result) {
                if (result.getCode() == 200) {
                    // ObjUtil.isNotEmpty drops a null data object, so a code-200 reply without
                    // data results in no view call. A non-200 code also calls nothing.
                    if (ObjUtil.isNotEmpty(result.getData()))
                        iView.getLastSuccess(result.getData());
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
