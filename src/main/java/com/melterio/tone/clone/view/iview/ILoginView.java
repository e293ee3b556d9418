/*
 * Login callbacks. A success passes a boolean flag together with the LoginBean.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.view.base.IBaseView;

public interface ILoginView extends IBaseView {

    void loginSuccess(boolean hasPassword, LoginBean bean);
    void loginFail(String msg);
}
