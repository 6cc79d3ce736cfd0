/*
 * Retrofit calls: a GET to a caller-given path under the base URL, and a POST of a map body to the
 * base URL.
 */
package com.cytato.liveclass.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LogApi {
    @GET("{url}")
    Call<ResponseBody> fetchUrl(@Path("url") String url);

    @POST(".")
    Call<ResponseBody> postBody(@Body Map map);
}
