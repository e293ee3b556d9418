/*
 * Base callbacks for screens that send SMS. On success the implementer receives a TextView.
 */
package com.melterio.tone.clone.view.iview;

import android.widget.TextView;

import com.melterio.tone.clone.view.base.IBaseView;

public interface ISmsView extends IBaseView {

    void sendSmsSuccess(TextView tv);
    void sendSmsFail(String msg);
}
