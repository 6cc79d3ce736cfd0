/*
 * Retrofit multipart uploads: uploadMultipart posts caller-built named parts plus one file part to
 * the base URL, and uploadDebugFile posts a file to tool/clientdebugfile with text parts for type,
 * md5, version, guid, user, institution, description and ip.
 */
package com.cytato.liveclass.service;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadService {
    @POST(".")
    @Multipart
    Call<ResponseBody> uploadMultipart(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part filePart);

    @POST("tool/clientdebugfile")
    @Multipart
    Call<ResponseBody> uploadDebugFile(@Part("filetype") RequestBody filetype, @Part("md5") RequestBody md5, @Part("version") RequestBody version, @Part("guid") RequestBody guid, @Part("userid") RequestBody userid, @Part("instid") RequestBody instid, @Part("description") RequestBody description, @Part("ip") RequestBody ip, @Part MultipartBody.Part filePart);
}
