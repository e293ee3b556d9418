package com.melterio.tone.clone.network.networkframe.net.rx;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit API objects (RxJava 1 adapter, Gson) on shared OkHttp clients.
 */
public class RxService {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final OkHttpClient UPLOAD_CLIENT = CLIENT.newBuilder()
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    public static <T> T createBasicApi(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, CLIENT);
    }

    /**
     * Same as createBasicApi: the token travels in the params map, not in a header.
     */
    public static <T> T createApiFor(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, CLIENT);
    }

    /**
     * For uploads: longer read and write timeouts.
     */
    public static <T> T createApiUploadFor(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, UPLOAD_CLIENT);
    }

    /**
     * The shared client, for the WebSocket.
     */
    public static OkHttpClient getClient() {
        return CLIENT;
    }

    private static <T> T create(Class<T> clazz, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
