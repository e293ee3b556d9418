package com.melterio.tone.clone.network.service;

import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;

import java.io.IOException;

public class BaseService {

    /**
     * Turns any failure of a request into an ApiException with readable text and hands it to
     * onError.
     */
    public void handlerThrowable(Throwable throwable, ServiceCallback callback) {
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getSimpleName();
        String error = throwable instanceof IOException ? "网络连接失败：" + message : message;
        callback.onError(new ApiException(error, throwable));
    }
}
