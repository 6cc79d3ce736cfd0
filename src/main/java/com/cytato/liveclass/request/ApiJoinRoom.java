/*
 * Sends a POST join-class request with the user id and role taken from the class info held by
 * LiveClassManager; room id, name, type and time window are fixed values in the map. Both
 * listeners have empty bodies, so neither the parsed result nor an error is acted on.
 */
package com.cytato.liveclass.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytato.liveclass.entity.JoinRoomResult;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.utils.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiJoinRoom {
    public void joinRoom(){
        String url = UrlConfig.JOINCLASS;
        // getClassInfo() and its user are dereferenced directly, so class info has to be loaded
        // before joinRoom is called.
        WCRClassJoinInfo info = LiveClassManager.getInstance().getClassInfo();
        String userId = info.getUser().getUserId();
        String userRole = info.getUser().getUserRole();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "");
        params.put("id", "620");
        params.put("room_id", "");
        params.put("type", "1");
        params.put("room_name", "测试大班课");
        params.put("user_type", userRole);
        params.put("user_id", userId);
        params.put("start_time", "2016-07-28 11:00:00");
        params.put("end_time", "2016-07-28 11:15:00");
        // 1: POST
        RequestManager.executeRequest(1, url, JoinRoomResult.class, params, createJoinListener(), createJoinErrorListener(), this);
    }

    /**
     * Receives the parsed JoinRoomResult, which is then dropped.
     */
    private Response.Listener<JoinRoomResult> createJoinListener() {
        return new Response.Listener<JoinRoomResult>() {
            @Override
            public void onResponse(JoinRoomResult response) {
            }
        };
    }

    private Response.ErrorListener createJoinErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }
}
