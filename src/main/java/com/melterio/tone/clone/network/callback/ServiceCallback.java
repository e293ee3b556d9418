package com.melterio.tone.clone.network.callback;

import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;

/**
 * Outcome of one CommonService request, delivered on the main thread. Every answer of the server
 * (any code) goes to onSuccess; onError gets transport and parse failures.
 */
public interface ServiceCallback<T> {

    void onSuccess(T data);

    void onError(ApiException e);
}
