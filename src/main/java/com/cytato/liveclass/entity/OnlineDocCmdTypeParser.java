/*
 * Reads just command.cmd from a raw message without building a full object.
 */
package com.cytato.liveclass.entity;

import org.json.JSONObject;

/**
 * 读取在线课件指令的 command.cmd
 */
public class OnlineDocCmdTypeParser {
    private String cmd = "";

    /**
     * Each call overwrites cmd. A missing command object, a missing cmd key (optString gives "")
     * or malformed JSON all leave it as "" rather than null.
     */
    public void parseType(String message) {
        try {
            JSONObject command = new JSONObject(message).optJSONObject("command");
            cmd = command == null ? "" : command.optString("cmd");
        } catch (Exception e) {
            cmd = "";
        }
    }

    public String getCmd() {
        return cmd;
    }
}
