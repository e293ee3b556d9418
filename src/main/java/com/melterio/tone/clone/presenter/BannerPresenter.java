/*
 * Fetches the banner list through NetworkMaster's common service and hands it to IBannerView.
 * DialogHelper.hideDialog is called first on both the reply path and the error path. A code-200
 * reply delivers the list to getBannerSuccess. Any other code, or an ApiException, delivers a
 * message to getBannerFail.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.BannerBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IBannerView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.List;

public class BannerPresenter extends BasePresenter {

    private final IBannerView iView;

    public BannerPresenter(IBannerView iView) {
        this.iView = iView;
    }

    /**
     * 获取Banner
     */
    public void getBanner() {
        // Nothing beyond the common post request is sent with this call.
        NetworkMaster.getInstance().getCommonService().getBanner(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<List<BannerBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<BannerBean>> result) {
                // The dialog is hidden before the view callback runs, for either outcome, so the
                // view code runs after the hide call.
                DialogHelper.hideDialog();

                if (result.getCode() == 200)
                    iView.getBannerSuccess(result.getData());
                else
                    iView.getBannerFail(result.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getBannerFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 点击Banner
     */
    public void clickBanner(String id) {

    }
}
