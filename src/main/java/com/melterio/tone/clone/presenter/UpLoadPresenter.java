/*
 * Uploads one file through the common service under a loading dialog and reports to IUploadView.
 * Code 200 passes the UploadBean to uploadSuccess, and other codes or an ApiException pass a
 * message to uploadFail. Progress events in between become whole-number percentages for
 * uploadProcess.
 */
package com.melterio.tone.clone.presenter;

import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.UploadCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.view.base.BasePresenter;
import com.melterio.tone.clone.view.iview.IUploadView;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;

import java.io.File;

public class UpLoadPresenter extends BasePresenter {
    private final IUploadView iView;

    public UpLoadPresenter(IUploadView iView) {
        this.iView = iView;
    }


    public void uploadFile(File file) {
        DialogHelper.showLoadingDialog("上传中", 0);
        NetworkMaster.getInstance().getCommonService().uploadFile(file, new UploadCallback<BaseResp<UploadBean>>() {
            @Override
            public void onSuccess(BaseResp<UploadBean> data) {
                if (data.getCode() == 200) {
                    iView.uploadSuccess(data.getData());
                } else {
                    iView.uploadFail(data.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.uploadFail(e.errorInfo.error);
            }

            @Override
            public void onProgress(long progress, long contentLength) {
                // Divides as doubles and then truncates, so 512 of 2048 bytes gives 25. A
                // contentLength of 0 yields NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                iView.uploadProcess((int) ((double) progress / (double) contentLength * 100));
            }
        });
    }
}
