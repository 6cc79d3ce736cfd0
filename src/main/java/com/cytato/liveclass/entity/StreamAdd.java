/*
 * Turns the stream-added message into a room id and a stream URL, both "" until a successful
 * parse.
 */
package com.cytato.liveclass.entity;

import org.json.JSONObject;

/**
 * 老师推流: {"api":"addStream","roomid":...,"url":...}
 */
public class StreamAdd {
    private String roomId = "";
    private String streamUrl = "";

    /**
     * Reads the fields from a nested "data" object when one exists, otherwise from the root. It
     * accepts either key spelling, preferring "roomid" over "roomId" and "url" over "streamUrl",
     * and gives "" when both spellings are missing. For example, {"data":{"roomId":"r1"}} gives
     * roomId "r1" and streamUrl "". Malformed JSON is only logged and leaves the previous values
     * in place.
     */
    public void parse(String data) {
        try {
            JSONObject root = new JSONObject(data);
            JSONObject body = root.optJSONObject("data");
            if (body == null) {
                body = root;
            }
            roomId = body.optString("roomid", body.optString("roomId"));
            streamUrl = body.optString("url", body.optString("streamUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
