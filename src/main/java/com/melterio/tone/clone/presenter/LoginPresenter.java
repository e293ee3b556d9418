/*
 * Presenter for the login screen, offering three routes that each end in ILoginView.loginSuccess
 * or loginFail: a password login from a caller-built map, a one-key login from an access token,
 * and a WeChat chain. The WeChat chain runs getWxOpenID, then getWxUserInfo with the returned
 * token and openid, then loginWx with the unionid. Each step starts only from the previous step's
 * success callback. The unionid and nickname from the profile step are kept in fields for the
 * getters. Every callback hides the loading dialog.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.WxBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.network.utils.StoreUtils;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.ILoginView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class LoginPresenter extends BasePresenter {
    private final ILoginView iLoginView;
    /**
     * Set only when getWxUserInfo succeeds, and null before that.
     */
    private String unionid;
    private String wx_username;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    public void login(Map<String, Object> postRequest) {
        DialogHelper.showLoadingDialog("登录中", 0);
        NetworkMaster.getInstance().getCommonService().login(postRequest, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    // The false flag marks a login that did not go through WeChat; loginWx passes
                    // true instead.
                    iLoginView.loginSuccess(false, data.getData());
                } else {
                    iLoginView.loginFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Sends the access token to the numberAuthLogin endpoint, along with the common fields.
     */
    public void loginOneKey(String access_token) {
        DialogHelper.showLoadingDialog("登录中", 0);
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("access_token", access_token);
        NetworkMaster.getInstance().getCommonService().numberAuthLogin(params, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    iLoginView.loginSuccess(false, data.getData());
                } else {
                    iLoginView.loginFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    public void getWxOpenID(String code) {
        DialogHelper.showLoadingDialog("登录中", 0);
        NetworkMaster.getInstance().getCommonService().getWxOpenID("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code", new ServiceCallback<WxBean>() {
            @Override
            public void onSuccess(WxBean data) {
                DialogHelper.hideDialog();
                // WeChat reports failure through a nonzero errcode in the response body, so a
                // delivered response can still be a failure and is checked here.
                if (data.getErrcode() == 0) {
                    // The chain continues without a loading dialog, because it was hidden above
                    // and getWxUserInfo shows none.
                    getWxUserInfo(data.getAccess_token(), data.getOpenid());
                } else {
                    iLoginView.loginFail(data.getErrmsg());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    public void getWxUserInfo(String accessToken, String openId) {
        NetworkMaster.getInstance().getCommonService().getWxUserInfo(accessToken, openId, new ServiceCallback<WxBean>() {
            @Override
            public void onSuccess(WxBean data) {
                DialogHelper.hideDialog();
                if (data.getErrcode() == 0) {
                    // Stored before loginWx runs, so getUnionid and getWx_username return these
                    // values even if the server login then fails.
                    unionid = data.getUnionid();
                    wx_username = data.getNickname();
                    loginWx(data.getUnionid(), data.getNickname(), data.getHeadimgurl());
                } else {
                    iLoginView.loginFail(data.getErrmsg());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    public void loginWx(String unionid, String nickname, String avatar) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        postRequest.put("identity_type", 1);
        postRequest.put("unionid", unionid);
        NetworkMaster.getInstance().getCommonService().oauthLogin(postRequest, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    // Records the isWX flag through StoreUtils before the view is told about the
                    // login.
                    StoreUtils.put("isWX", true);
                    // When the reply carries an id of 0, the WeChat nickname and avatar are
                    // written into the returned LoginBean, giving the view a name and picture to
                    // show.
                    if (data.getData().id == 0) {
                        data.getData().user_nickname = nickname;
                        data.getData().avatar = avatar;
                    }
                    iLoginView.loginSuccess(true, data.getData());
                } else {
                    iLoginView.loginFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Returns null until a WeChat profile lookup has succeeded.
     */
    public String getUnionid() {
        return unionid;
    }

    public String getWx_username() {
        return wx_username;
    }


}
