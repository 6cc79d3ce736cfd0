/*
 * Incoming command to open a courseware document, carrying the target user, document type, id, URL
 * and onTesting flag. Everything is read-only except docUrl, which can be replaced after parsing.
 */
package com.cytato.liveclass.entity;

/**
 * {"api":"onlineDoc","command":{"cmd":"openDoc","targetUser","docType","docID","docUrl","onTesting"}}
 */
public class OnlineDocCmdOpen {
    private String api;
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command extends MsgBody.Command {
        private String targetUser;
        private int docType;
        private String docID;
        private String docUrl;
        private int onTesting;

        public String getTargetUser() {
            return targetUser;
        }

        public int getDocType() {
            return docType;
        }

        public String getDocID() {
            return docID;
        }

        public String getDocUrl() {
            return docUrl;
        }

        /**
         * The only mutator. Changing docUrl here changes it for every holder of this same Command
         * instance.
         */
        public void setDocUrl(String docUrl) {
            this.docUrl = docUrl;
        }

        public int getOnTesting() {
            return onTesting;
        }
    }
}
