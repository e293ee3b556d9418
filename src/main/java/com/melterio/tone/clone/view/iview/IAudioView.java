/*
 * A single success and failure pair for an audio list, delivered as a PageBean of AudioBean.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.view.base.IBaseView;

//声音模块涉及到的View
public interface IAudioView extends IBaseView {

    void getListSuccess(PageBean<AudioBean> bean);
    void getListFail(String msg);
}
