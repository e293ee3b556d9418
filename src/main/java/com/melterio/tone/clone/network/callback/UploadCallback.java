package com.melterio.tone.clone.network.callback;

/**
 * onProgress runs on the thread that writes the request body, not the main thread.
 */
public interface UploadCallback<T> extends ServiceCallback<T> {

    void onProgress(long progress, long contentLength);
}
