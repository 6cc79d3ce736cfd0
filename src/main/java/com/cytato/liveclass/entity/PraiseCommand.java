/*
 * Praise command. The constructor fixes cmd to "praise" and stores the uid it carries.
 */
package com.cytato.liveclass.entity;

/**
 * 学生给老师点赞
 */
public class PraiseCommand extends MsgBody.Command {
    private String uid;

    public PraiseCommand(String uid) {
        super("praise");
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
