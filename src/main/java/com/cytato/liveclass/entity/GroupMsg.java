/*
 * Read-only shape of a group message, whose Command inherits cmd from MsgBody.Command and adds the
 * group id gid, so one parse yields both.
 */
package com.cytato.liveclass.entity;

/**
 * 分组消息: {"api":"interactiveCmd","command":{"cmd":"groupMsg","gid":...}}
 */
public class GroupMsg {
    private String api;
    private Command command;

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public static class Command extends MsgBody.Command {
        private String gid;

        public String getGid() {
            return gid;
        }
    }
}
