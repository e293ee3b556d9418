/*
 * Success and failure callbacks for loading a list of BannerBean entries.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.BannerBean;
import com.melterio.tone.clone.view.base.IBaseView;

import java.util.List;

public interface IBannerView extends IBaseView {

    void getBannerSuccess(List<BannerBean> list);
    void getBannerFail(String msg);
}
