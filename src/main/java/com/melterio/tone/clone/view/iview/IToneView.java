/*
 * Callbacks for tone screens: list, create and H5 text. requestFail is the only failure callback.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.view.base.IBaseView;

import java.util.List;

public interface IToneView extends IBaseView {

    void getListSuccess(List<ToneBean> list);
    void getListFail(String msg);

    void createSuccess();
    void requestFail(String msg);

    /**
     * Has no failure callback of its own.
     */
    void getH5TextSuccess(String text);
}
