/*
 * Declares a Retrofit GET on the base URL's root. It sends an account and an AppsFlyer-style uid
 * as the query parameters acct and afid, and returns the raw response body.
 */
package com.obvator.glolib.sdk.init.presenter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface InitService {

    @Headers({
            "Content-Type: application/json",
            "Charset: UTF-8",
            "Accept: application/json"
    })
    @GET("/")
    Call<ResponseBody> SubmitAfUid(
            @Query("acct") String acct,
            @Query("afid") String afid);
}
