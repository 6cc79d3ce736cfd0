/*
 * Incoming page-navigation command for online courseware: the target user, the document, the page
 * and step to show, and the onTesting flag. It has no setters, so values come only from parsing,
 * and integers absent from the JSON read as 0.
 */
package com.cytato.liveclass.entity;

/**
 * {"api":"onlineDoc","command":{"cmd":"gotoDocPage","targetUser","docID","pageIndex","stepIndex","onTesting"}}
 */
public class OnlineDocCmdGoto {
    private String api;
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command extends MsgBody.Command {
        private String targetUser;
        private String docID;
        private int pageIndex;
        private int stepIndex;
        private int onTesting;

        public String getTargetUser() {
            return targetUser;
        }

        public String getDocID() {
            return docID;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getStepIndex() {
            return stepIndex;
        }

        public int getOnTesting() {
            return onTesting;
        }
    }
}
