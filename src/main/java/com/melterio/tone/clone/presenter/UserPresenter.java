/*
 * Sends the user-related requests through the shared CommonService and maps every answer onto the
 * IUserView. Each request uses a fresh params map that carries the stored token. A code of 200
 * counts as success. Any other code, and every transport failure, reports its text through
 * registerFail, so one view method handles all errors. getConfig is different: on success it calls
 * no view method, but saves the config and posts an event.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.ConfigBean;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IUserView;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The logged-in user's profile, the server config and account removal. Every failure goes to
 * registerFail.
 */
public class UserPresenter extends BasePresenter {
    private final IUserView iView;

    public UserPresenter(IUserView iView) {
        this.iView = iView;
    }

    /**
     * The view stores the returned bean itself.
     */
    public void getUser() {
        NetworkMaster.getInstance().getCommonService().getUser(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                // The callback receives every server answer, so this code test is what separates
                // success from a refused request.
                if (data.getCode() == 200) {
                    iView.getUserSuccess(data.getData());
                } else {
                    iView.registerFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                // e.errorInfo.error is the text the ApiException was built with.
                iView.registerFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Keeps the config in ConfigStorage and posts MessageEvent(37); no view callback on success.
     */
    public void getConfig() {
        NetworkMaster.getInstance().getCommonService().getConfig(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<ConfigBean>>() {
            @Override
            public void onSuccess(BaseResp<ConfigBean> data) {
                if (data.getCode() == 200) {
                    // The config is saved before the event is posted, so a subscriber that reads
                    // ConfigStorage when the event arrives finds the new value.
                    ConfigStorage.getInstance().saveConfig(data.getData());
                    EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_CONFIG_GET_SUCCESS));
                } else {
                    iView.registerFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.registerFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Either value may be null; null entries are not sent, so only the other one changes.
     */
    public void saveUserInfo(String avatar, String nickname) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The server keys are avatar and user_nickname. The map from getCommonPostRequest is new
        // on each call, so these entries never reach other requests.
        request.put("avatar", avatar);
        request.put("user_nickname", nickname);
        NetworkMaster.getInstance().getCommonService().saveUserInfo(request, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> data) {
                if (data.getCode() == 200) {
                    // The returned LoginBean is not passed on, because editUserSuccess takes no
                    // argument.
                    iView.editUserSuccess();
                } else {
                    iView.registerFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.registerFail(e.errorInfo.error);
            }
        });
    }

    public void removeAccount() {
        // The raw BaseResp matches removeAccount's Object data type. Only code and msg are read
        // from it.
        NetworkMaster.getInstance().getCommonService().removeAccount(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                if (data.getCode() == 200) {
                    // Nothing here touches ConfigStorage, so clearing the stored user and token is
                    // left to the view.
                    iView.removeAccountSuccess();
                } else {
                    iView.registerFail(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.registerFail(e.errorInfo.error);
            }
        });
    }
}
