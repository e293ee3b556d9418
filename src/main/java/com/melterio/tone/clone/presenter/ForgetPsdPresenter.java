/*
 * Presenter for the password-reset screen. It inherits SMS code sending from SendSmsPresenter,
 * which receives the same view, and adds two account-change requests whose outcomes both land on
 * editPsdSuccess or editPsdFail. Each callback hides the loading dialog before notifying the view.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.iview.IForgetPsdView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class ForgetPsdPresenter extends SendSmsPresenter {

    private final IForgetPsdView iRegisterView;

    public ForgetPsdPresenter(IForgetPsdView iRegisterView) {
        super(iRegisterView);
        this.iRegisterView = iRegisterView;
    }

    /**
     * The caller supplies the complete request map, which is forwarded unchanged. Code 200 counts
     * as success, while any other code or an ApiException reports a message.
     */
    public void forgetPassword(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().forgetPassword(params, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    iRegisterView.editPsdSuccess();
                } else {
                    iRegisterView.editPsdFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iRegisterView.editPsdFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Uses the same view callbacks as forgetPassword, so the callback alone does not tell the view
     * which of the two requests finished.
     */
    public void replaceMobile(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().replaceMobile(params, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    iRegisterView.editPsdSuccess();
                } else {
                    iRegisterView.editPsdFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iRegisterView.editPsdFail(e.errorInfo.error);
            }
        });
    }

}
