/*
 * Streams a Bitmap into an OkHttp request as PNG, compressing it only when OkHttp calls writeTo.
 */
package com.melterio.tone.clone.network.networkframe.bean;

import android.graphics.Bitmap;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Writes the bitmap as PNG straight into the request.
 */
public class BitmapRequestBody extends RequestBody {
    private final Bitmap bitmap;

    public BitmapRequestBody(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/png");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // PNG is lossless, so the quality of 100 has no effect. contentLength is not overridden
        // and stays at RequestBody's default of -1, meaning the length is unknown.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, sink.outputStream());
    }
}
