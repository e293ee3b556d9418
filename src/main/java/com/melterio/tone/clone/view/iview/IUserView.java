/*
 * Callbacks for user-account screens: get, edit and remove results. registerFail is the only
 * failure callback and takes an error tip string.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.view.base.IBaseView;

public interface IUserView extends IBaseView {

    void getUserSuccess(LoginBean bean);
    void editUserSuccess();

    void removeAccountSuccess();

    void registerFail(String errTip);
}
