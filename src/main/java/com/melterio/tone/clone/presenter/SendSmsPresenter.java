/*
 * Requests an SMS verification code with a caller-built parameter map and reports to ISmsView.
 * Code 200 calls sendSmsSuccess, while any other code or an ApiException calls sendSmsFail with
 * the message. The two overloads differ only in what they hand to sendSmsSuccess, and neither
 * touches the loading dialog. Subclasses pass their view to the constructor to reuse these
 * methods.
 */
package com.melterio.tone.clone.presenter;

import android.widget.TextView;

import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.ISmsView;

import java.util.Map;

public class SendSmsPresenter extends BasePresenter {
    private final ISmsView iSmsView;

    public SendSmsPresenter(ISmsView iSmsView) {
        this.iSmsView = iSmsView;
    }

    /**
     * Passes null to sendSmsSuccess, so the view has to cope with a missing TextView.
     */
    public void sendSMS(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> data) {
                if (data.getCode() == 200) {
                    iSmsView.sendSmsSuccess(null);
                } else {
                    iSmsView.sendSmsFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }
        });
    }

    /**
     * The TextView is passed through to sendSmsSuccess unchanged. The server's String payload is
     * ignored in both overloads.
     */
    public void sendSMS(Map<String, Object> params, final TextView tvSendSms) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> data) {
                if (data.getCode() == 200) {
                    iSmsView.sendSmsSuccess(tvSendSms);
                } else {
                    iSmsView.sendSmsFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }
        });
    }


}
