/*
 * Upload callbacks: a success with an UploadBean, int progress updates, and a failure message.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.view.base.IBaseView;

public interface IUploadView extends IBaseView {

    void uploadSuccess(UploadBean bean);
    void uploadProcess(int process);
    void uploadFail(String msg);
}
