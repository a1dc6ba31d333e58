/*
 * Hands out Retrofit service proxies for three separate base URLs: auth, misc (used for submitting
 * an AF id) and pay. Each Retrofit instance is built lazily on its first request and cached in a
 * static field for the rest of the process. All three share the same setup: a Gson converter and
 * the OkHttp client from SelfSigningClientBuilder, called with an empty argument.
 */
package com.obvator.glolib.sdk.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
    /**
     * One cached instance per base URL; each field stays null until its matching create method
     * first runs.
     */
    private static Retrofit retrofit = null, retrofitSubmitAfId = null, retrofitpay = null;

    public static <T> T create(Class<T> tClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://auth-service.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient(""))
                    .build();
        }
        // Only the Retrofit object is reused; each call returns a fresh proxy for the given
        // interface.
        return retrofit.create(tClass);
    }

    public static <T> T createSubmitAfId(Class<T> tClass) {
        if (retrofitSubmitAfId == null) {
            retrofitSubmitAfId = new Retrofit.Builder()
                    .baseUrl("http://misc-service.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient(""))
                    .build();
        }
        // Same pattern as create, but against the misc-service base URL.
        return retrofitSubmitAfId.create(tClass);
    }

    public static <T> T createPay(Class<T> tClass) {
        if (retrofitpay == null) {
            retrofitpay = new Retrofit.Builder()
                    .baseUrl("https://pay-service.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient(""))
                    .build();
        }
        // Used by PaymentPresenter to build PayService for order verification.
        return retrofitpay.create(tClass);
    }
}
