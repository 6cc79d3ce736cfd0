package com.cytato.liveclass.service;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ab;
import okhttp3.ad;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadService {
    /**
     * Posts to the base URL itself; the map supplies named text parts, and the file goes as one
     * extra part.
     */
    @POST(".")
    @Multipart
    Call<ad> uploadMultipart(@PartMap Map<String, ab> map, @Part MultipartBody.Part filePart);

    @POST("tool/clientdebugfile")
    @Multipart
    Call<ad> uploadDebugFile(@Part("filetype") ab filetype, @Part("md5") ab md5, @Part("version") ab version, @Part("guid") ab guid, @Part("userid") ab userid, @Part("instid") ab instid, @Part("description") ab description, @Part("ip") ab ip, @Part MultipartBody.Part filePart);
}
