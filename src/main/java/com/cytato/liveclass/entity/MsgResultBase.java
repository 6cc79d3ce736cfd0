/*
 * Outcome returned after sending a message or entering a room: a success flag, an error text for
 * failures, and an untyped callBackData that the receiver must cast to whatever type the sender
 * stored there.
 */
package com.cytato.liveclass.entity;

/**
 * 消息发送 / 入房结果
 */
public class MsgResultBase {
    private boolean success;
    private String errorMsg;
    private Object callBackData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getCallBackData() {
        return callBackData;
    }

    public void setCallBackData(Object callBackData) {
        this.callBackData = callBackData;
    }
}
