/*
 * Presenter for the coin-charge screens. Each public method builds a request map from
 * HttpsUtil.getCommonPostRequest(), adds its own fields, calls the common service through
 * NetworkMaster, and reports to the IChargeView given to the constructor. Every callback treats
 * code 200 as success and hands the payload to a success method. Any other code passes the server
 * message, and an ApiException passes e.errorInfo.error, to the matching fail method. Most
 * callbacks also close the shared DialogHelper loading dialog, whether or not the same method
 * opened it.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IChargeView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class ChargePresenter extends BasePresenter {

    private final IChargeView iView;

    public ChargePresenter(IChargeView iView) {
        this.iView = iView;
    }

    /**
     * Fetches the coin options with only the common fields. It opens no dialog itself but still
     * hides one on both outcomes, so a loading dialog the caller showed beforehand is closed here.
     */
    public void getChargeList() {
        NetworkMaster.getInstance().getCommonService().getChargeList(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<List<CoinBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<CoinBean>> data) {
                if (data.getCode() == 200) {
                    iView.getChargeRuleSuccess(data.getData());
                } else {
                    iView.getChargeRuleFail(data.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.getChargeRuleFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Creates a payment order for the chosen rule. pay_type is both sent to the server and echoed
     * into createOrderSuccess, so the view gets the payment route back alongside the returned
     * ChargeBean.
     */
    public void charge(int rule_id, String pay_type, String messageid) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        postRequest.put("rule_id", rule_id);
        postRequest.put("pay_type", pay_type);
        postRequest.put("messageid", messageid);
        // The dialog stays up until a callback hides it, which happens after the view has been
        // notified.
        DialogHelper.showLoadingDialog("支付中", 0);
        NetworkMaster.getInstance().getCommonService().charge(postRequest, new ServiceCallback<BaseResp<ChargeBean>>() {
            @Override
            public void onSuccess(BaseResp<ChargeBean> data) {
                if (data.getCode() == 200) {
                    iView.createOrderSuccess(pay_type, data.getData());
                } else {
                    iView.createOrderFail(data.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.createOrderFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Loads one page of charge history. Only the inner data list of the PageBean reaches the view,
     * so any page metadata is dropped here.
     */
    public void getChargeRecordList(int page) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        postRequest.put("page", page);
        // Uses the shared PAGE_SIZE constant, the same value the consume-record request sends.
        postRequest.put("page_size", PAGE_SIZE);
        NetworkMaster.getInstance().getCommonService().getChargeRecordList(postRequest, new ServiceCallback<BaseResp<PageBean<ChargeRecordBean>>>() {
            @Override
            public void onSuccess(BaseResp<PageBean<ChargeRecordBean>> data) {
                if (data.getCode() == 200) {
                    iView.getChargeRecordSuccess(data.getData().data);
                } else {
                    iView.getChargeRecordFail(data.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.getChargeRecordFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Uses the same paging scheme as getChargeRecordList, but calls the consume-record endpoint
     * and its own view callbacks.
     */
    public void getUserConsumeList(int page) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        postRequest.put("page", page);
        postRequest.put("page_size", PAGE_SIZE);
        NetworkMaster.getInstance().getCommonService().getUserConsumeList(postRequest, new ServiceCallback<BaseResp<PageBean<ConsumeRecordBean>>>() {
            @Override
            public void onSuccess(BaseResp<PageBean<ConsumeRecordBean>> data) {
                if (data.getCode() == 200) {
                    iView.getConsumeRecordSuccess(data.getData().data);
                } else {
                    iView.getConsumeRecordFail(data.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.getConsumeRecordFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Requests the member_rule text. Only a 200 reply reaches the view, together with the isCharge
     * flag handed back unchanged. Other codes and errors produce no callback, and this method
     * neither shows nor hides a dialog.
     */
    public void getCommonIntro(boolean isCharge) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        postRequest.put("text", "member_rule");
        NetworkMaster.getInstance().getCommonService().getCommonIntro(postRequest, new ServiceCallback<BaseResp<ConfigList>>() {
            @Override
            public void onSuccess(BaseResp<ConfigList> data) {
                if (data.getCode() == 200) {
                    iView.getChargeIntroSuccess(data.getData().value, isCharge);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
