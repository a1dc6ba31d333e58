package com.obvator.glolib.sdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client for RetrofitService. Certificates are checked by the platform's trust
 * store.
 */
public class SelfSigningClientBuilder {

    public static OkHttpClient getUnsafeOkHttpClient(String tag) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }
}
