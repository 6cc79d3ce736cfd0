/*
 * Read-only parse target for a count message. Its Command adds an integer count to the inherited
 * cmd, and the count reads 0 when it is absent.
 */
package com.cytato.liveclass.entity;

/**
 * {"api":"interactiveCmd","command":{"cmd":...,"count":n}}
 */
public class PraiseCountMsg {
    private String api;
    private Command command;

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public static class Command extends MsgBody.Command {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
