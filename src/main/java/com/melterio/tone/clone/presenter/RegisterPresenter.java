/*
 * Presenter for the registration screen. SMS code sending is inherited from SendSmsPresenter,
 * which receives the same view. register submits the caller-built request map and reports through
 * registerSuccess with the returned LoginBean, or through registerFail with a message.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.iview.IRegisterView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class RegisterPresenter extends SendSmsPresenter {

    private final IRegisterView iRegisterView;

    public RegisterPresenter(IRegisterView iRegisterView) {
        super(iRegisterView);
        this.iRegisterView = iRegisterView;
    }

    /**
     * Opens no dialog but hides the shared one first in both callbacks, closing any loading dialog
     * the caller showed before the view is notified.
     */
    public void register(Map<String, Object> postRequest) {
        NetworkMaster.getInstance().getCommonService().register(postRequest, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    iRegisterView.registerSuccess(data.getData());
                } else {
                    iRegisterView.registerFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iRegisterView.registerFail(e.errorInfo.error);
            }
        });
    }

}
