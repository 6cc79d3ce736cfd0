/*
 * Wraps a report action map in an envelope of platform, device, SDK version and user fields,
 * serializes the action map to JSON, encrypts it with XuedunAESUtils into the "data" field, and
 * posts the envelope with Retrofit to the report endpoint. The call runs asynchronously, and both
 * its reply and any failure are ignored, so the caller gets no result.
 */
package com.cytato.liveclass.request;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.service.LogApi;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.utils.XuedunAESUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XuedunReportRequest {

    public static void doReport(String cmdId, Map<String, String> params) {
        request(genReportBody(cmdId, params));
    }

    /**
     * A new Retrofit instance and LogApi proxy are created for each report; enqueue runs the call
     * off the calling thread.
     */
    static void request(HashMap<String, String> postData) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlConfig.XUEDUN_REPORT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        LogApi logApi = retrofit.create(LogApi.class);
        Call<ResponseBody> call = logApi.postBody(postData);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                response.body();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private static HashMap<String, String> genReportBody(String cmdId, Map<String, String> params) {
        String osVersion = Build.VERSION.RELEASE;
        String sdkVersion = LiveClassManager.getInstance().versionName();
        // Class info and its user are dereferenced directly, so reports need class info to be
        // loaded.
        String userId = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("cmd_id", cmdId);
        map.put("os_type", "android");
        map.put("os_version", osVersion);
        map.put("version", "");
        map.put("sdk_version", sdkVersion);
        map.put("part_id", "106");
        map.put("uid", userId);
        map.put("ptl_version", "4");
        map.put("project_id", "102");
        String time = TimeUtils.getCurTimeStr();
        map.put("time", time);
        map.put("device_type", Build.MODEL);
        Logger.d("REPORT POST DATA==>>>%s",time);

        // Adds course_id to the caller's own map, so the params passed to doReport are changed by
        // this call.
        params.put("course_id",LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID());

        String data = Json.get().toJson(params);
        // Only the action map is encrypted; the envelope fields are sent as plain form values.
        map.put("data", XuedunAESUtils.encrypt(data));
        return map;
    }
}
