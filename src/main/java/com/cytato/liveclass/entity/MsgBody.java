/*
 * Envelope for an interactive message: an api name plus a Command whose cmd names the action.
 * Command is the base for the typed commands, which add their own fields beside cmd.
 */
package com.cytato.liveclass.entity;

/**
 * 互动消息: {"api":..., "command":{"cmd":...}}
 */
public class MsgBody {
    private String api;
    private Command command;

    public MsgBody(String api, Command command) {
        this.api = api;
        this.command = command;
    }

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;

        /**
         * Empty so a deserializer can create the object; cmd then stays null until it is filled
         * from the JSON.
         */
        public Command() {
        }

        public Command(String cmd) {
            this.cmd = cmd;
        }

        public String getCmd() {
            return cmd;
        }
    }
}
