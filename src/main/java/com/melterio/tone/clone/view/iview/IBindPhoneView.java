/*
 * Inherits the SMS-sending callbacks and adds the phone-binding result.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.LoginBean;

public interface IBindPhoneView extends ISmsView {

    void bindSuccess(LoginBean bean);
    void bindFail(String msg);
}
