/*
 * Sends a phone-binding request built by the caller and reports either a LoginBean or an error
 * message to IBindPhoneView. The class extends SendSmsPresenter and hands the same view object to
 * its constructor. DialogHelper.hideDialog runs before the view callback on both the reply and
 * error paths. Code 200 is the only success case.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.iview.IBindPhoneView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

/**
 * 名称：绑定手机
 */
public class BindPhonePresenter extends SendSmsPresenter {

    /**
     * This field is typed as IBindPhoneView so that bindSuccess and bindFail can be called on it;
     * the same object is also passed to the superclass constructor.
     */
    private final IBindPhoneView iBindPhoneView;

    public BindPhonePresenter(IBindPhoneView iBindPhoneView) {
        super(iBindPhoneView);
        this.iBindPhoneView = iBindPhoneView;
    }

    /**
     * 绑定手机号
     */
    public void oauthBindMobile(Map<String, Object> request) {
        // The caller supplies the full request map; nothing is added here before it is sent.
        NetworkMaster.getInstance().getCommonService().oauthBindMobile(request, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> result) {
                // The dialog is hidden first, so the bind result reaches the view only after the
                // hide call.
                DialogHelper.hideDialog();

                if (result.getCode() == 200) {
                    iBindPhoneView.bindSuccess(result.getData());
                } else {
                    iBindPhoneView.bindFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iBindPhoneView.bindFail(e.errorInfo.error);
            }
        });
    }
}
