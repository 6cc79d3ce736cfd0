/*
 * Common title, content and target url of a share; subclasses add the payload. There are getters
 * but no setters, and a constructor that is given fewer values leaves the rest null.
 */
package com.torletec.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    protected String title;
    protected String content;
    protected String targetUrl;

    public BaseShareParam() {
    }

    public BaseShareParam(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public BaseShareParam(String title, String content, String targetUrl) {
        this(title, content);
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
