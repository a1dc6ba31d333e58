/*
 * Declares the Retrofit endpoint of the pay server (RetrofitService.createPay). OrderVerify posts
 * a purchase (token, product_id, user_id, channel, role_info, trans_data) as a form for the game
 * named in the path and gets back a PayAuthResult, where ok 0 means verified.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.obvator.glolib.sdk.payment.model.PayAuthResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PayService {

    @FormUrlEncoded
    @POST("api/pay/{game}/verify")
    Call<PayAuthResult> OrderVerify(
            @Path("game") String game,
            @FieldMap Map<String, Object> params);
}
