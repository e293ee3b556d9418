/*
 * Inherits the SMS-sending callbacks and adds the password-edit result.
 */
package com.melterio.tone.clone.view.iview;

public interface IForgetPsdView extends ISmsView {

    void editPsdSuccess();
    void editPsdFail(String msg);
}
