/*
 * Record of one sent message that is waiting for its reply: the message id, the JSON payload, the
 * SendListener to notify, and a flag. The flag, mHaveCallBack, records whether that listener has
 * already been called back for this message.
 */
package com.cytato.liveclass.entity;

import com.cytato.liveclass.manager.MsgChannelManager;

import org.json.JSONObject;

/**
 * 待应答的发送消息, 断线重连后重发
 */
public class MsgCacheData {
    private String id;
    private JSONObject data;
    private MsgChannelManager.SendListener listerner;
    private boolean mHaveCallBack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public MsgChannelManager.SendListener getListerner() {
        return listerner;
    }

    public void setListerner(MsgChannelManager.SendListener listerner) {
        this.listerner = listerner;
    }

    public boolean ismHaveCallBack() {
        return mHaveCallBack;
    }

    public void setmHaveCallBack(boolean haveCallBack) {
        this.mHaveCallBack = haveCallBack;
    }
}
