/*
 * Callbacks a voice-creation screen implements for the last audio, create, language check,
 * translate, length and language-list results. Every failure carries a message string.
 * getLastSuccess has no matching failure callback.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.CommonBean;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.TranslateResultBean;
import com.melterio.tone.clone.view.base.IBaseView;

import java.util.List;

//为声音创建创建View
public interface IAudioCreateView extends IBaseView {

    void getLastSuccess(AudioBean bean);

    void createSuccess(CloneAudioResp bean);
    void createFail(String msg);

    /**
     * A language check reports a single ConfigList, while getLangListSuccess receives a whole list
     * of them.
     */
    void checkLanSuccess(ConfigList config);
    void checkLanFail(String msg);

    void translateSuccess(TranslateResultBean result);
    void translateFail(String msg);

    /**
     * getLengthSuccess and getLengthFail are the success and failure pair for the length request.
     */
    void getLengthSuccess(CommonBean bean);
    void getLengthFail(String msg);

    void getLangListSuccess(List<ConfigList> list);
    void getLangListFail(String msg);
}
