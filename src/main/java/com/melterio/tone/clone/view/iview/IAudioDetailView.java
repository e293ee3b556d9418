/*
 * Callbacks for a voice detail screen, as success and failure pairs for detail, collect, delete
 * and save. saveSuccess also receives a name string.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.view.base.IBaseView;

//用于声音详情显示的View
public interface IAudioDetailView extends IBaseView {

    void getDetailSuccess(AudioBean bean);
    void getDetailFail(String msg);

    void collectSuccess();
    void collectFail(String msg);

    void deleteSuccess();
    void deleteFail(String msg);

    void saveSuccess(String name);
    void saveFail(String msg);
}
