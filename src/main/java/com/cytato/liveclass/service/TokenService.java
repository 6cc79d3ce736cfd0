/*
 * Retrofit form POST for STS credentials: it sends the unique id as form field appuniqid, the
 * signature in header appsign plus a fixed appid header, and parses the reply into OSSAuth.
 */
package com.cytato.liveclass.service;

import com.cytato.liveclass.entity.OSSAuth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TokenService {
    @FormUrlEncoded
    @Headers({"appid:YOUR_APP_ID"})
    @POST("tool/sts/gettoken/")
    Call<OSSAuth> requestToken(@Field("appuniqid") String appUniqId, @Header("appsign") String appSign);
}
