package com.cytato.liveclass.service;

import java.util.Map;

import okhttp3.ad;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LogApi {
    /**
     * The url is substituted into the path, with slashes in it encoded.
     */
    @GET("{url}")
    Call<ad> fetchUrl(@Path("url") String url);

    @POST(".")
    Call<ad> postBody(@Body Map map);
}
