/*
 * Inherits the SMS-sending callbacks and adds the register result with its LoginBean.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.LoginBean;

//为登陆注册界面创建View
public interface IRegisterView extends ISmsView {

    void registerSuccess(LoginBean bean);
    void registerFail(String msg);
}
