/*
 * Callbacks a voice-clone screen implements for four requests: info, create, cancel and save. Each
 * is a success and failure pair, and failures carry a message.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.view.base.IBaseView;

//为声音克隆创建View
public interface IAudioCloneView extends IBaseView {

    void getInfoSuccess(AudioBean bean);
    void getInfoFail(String msg);


    void createSuccess(CloneAudioResp bean);
    void createFail(String msg);

    void cancelSuccess();
    void cancelFail(String msg);

    void saveSuccess();
    void saveFail(String msg);
}
