/*
 * Outgoing courseware-sync request. The api is fixed to "onlineDoc" and the Command constructor
 * fixes cmd to "docSync", so callers fill only requestID, docID and from, then attach the command
 * with setCommand before serializing.
 */
package com.cytato.liveclass.entity;

/**
 * 向老师请求课件同步: {"api":"onlineDoc","command":{"cmd":"docSync","requestID","docID","from"}}
 */
public class OnlineDocCmdDocSync {
    /**
     * Set in the initializer rather than by a setter, so every instance carries the same api
     * value.
     */
    private String api = "onlineDoc";
    private Command command;

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public static class Command extends MsgBody.Command {
        private String requestID;
        private String docID;
        private String from;

        public Command() {
            super("docSync");
        }

        public void setRequestID(String requestID) {
            this.requestID = requestID;
        }

        public void setDocID(String docID) {
            this.docID = docID;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }
}
