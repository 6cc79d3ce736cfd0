/*
 * Mini-program share. Only the implicit no-arg constructor exists, so the inherited title, content
 * and target url stay null, and userName, path and the card are set through setters.
 */
package com.torletec.socialize.share.core.shareparam;

public class ShareParamMiniProgram extends BaseShareParam {
    private String userName;
    private String path;
    private ShareMiniProgram miniProgram;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ShareMiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(ShareMiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }
}
