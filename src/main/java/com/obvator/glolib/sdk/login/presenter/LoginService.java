/*
 * Declares the Retrofit endpoints for the SDK account server. They cover auto-login check, token
 * refresh, guest binding, channel login and user info. Every call sends the device id as the did
 * query parameter. Most calls also send client_id. The JSON endpoints declare JSON content type
 * and charset headers, and responses are wrapped in BaseResponse.
 */
package com.obvator.glolib.sdk.login.presenter;

import com.obvator.glolib.sdk.base.BaseResponse;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseYGSDKLoginResult;
import com.obvator.glolib.sdk.login.model.RefreshRequest;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService {

    @Headers({
            "Content-Type: application/json",
            "Charset: UTF-8",
            "Accept: application/json"
    })
    @POST("api/auth/check")
    Call<BaseResponse<YGSDKLoginResult>> AutoLogin(
            @HeaderMap Map<String, Object> header,
            @Query("client_id") String client_id,
            @Query("did") String did,
            @Body AutoLoginRequest requestBody);

    @Headers({
            "Content-Type: application/json",
            "Charset: UTF-8",
            "Accept: application/json"
    })
    @POST("api/auth/refresh")
    Call<BaseResponse<YGSDKLoginResult>> Refresh(
            @Query("did") String did,
            @Body RefreshRequest requestBody);

    @Headers({
            "Content-Type: application/json",
            "Charset: UTF-8",
            "Accept: application/json"
    })
    @POST("/api/sources/guestbind/{channel}")
    Call<BaseResponse> Bind(
            @Header("AccessToken") String AccessToken,
            @Header("OpenId") String OpenId,
            @Path("channel") String channel,
            @Query("did") String did,
            @Query("trans_data") String trans_data,
            @Query("client_id") String client_id,
            @Body RequestBody requestBody);

    @Headers({
            "Content-Type: application/json",
            "Charset: UTF-8",
            "Accept: application/json"
    })
    @POST("/api/auth/authorize/{channel}")
    Call<BaseResponse<BaseYGSDKLoginResult>> Login(
            @HeaderMap Map<String, Object> header,
            @Path("channel") String channel,
            @Query("did") String did,
            @Query("trans_data") String trans_data,
            @Query("client_id") String client_id,
            @Body RequestBody requestBody);

    /**
     * This GET has no fixed headers. Authentication uses only the AccessToken and OpenId headers
     * passed in by the caller.
     */
    @GET("api/sources/userinfo")
    Call<BaseResponse<UseSDKInfo>> getUserInfo(
            @Header("AccessToken") String AccessToken,
            @Header("OpenId") String OpenId,
            @Query("client_id") String client_id,
            @Query("did") String did);
}
