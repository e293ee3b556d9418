/*
 * Wraps another RequestBody so that every chunk it writes passes through a counting sink. That
 * sink reports the running byte count and the expected length to a listener. Type, length and
 * content all come from the wrapped body.
 */
package com.melterio.tone.clone.network.networkframe.bean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a body and reports the bytes written so far, on the writing thread.
 */
public class FileRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public FileRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total comes from the wrapped body, so it is -1 when that body's length is unknown, and a
        // listener that divides by it must allow for that.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count grows only after the delegate write returns, so a failed write reports
                // no progress.
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, total);
            }
        });
        body.writeTo(counting);
        // flush pushes the last buffered bytes through the counter. Without it, those bytes and
        // the final progress call would never reach sink.
        counting.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalSize);
    }
}
