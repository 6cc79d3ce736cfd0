/*
 * Write-only payload announcing that a student has entered: the api name, actor id, name and type,
 * app id, room id and version. It has setters but no getters, so its fields are read only when the
 * whole object is serialized. Any setter left uncalled keeps its field at null or 0.
 */
package com.cytato.liveclass.entity;

/**
 * 学生进入教室, 通知老师
 */
public class StreamJoin {
    private String api;
    private String actorId;
    private String actorName;
    private String actorType;
    private String appId;
    private String roomId;
    private int version;

    public void setApi(String api) {
        this.api = api;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
