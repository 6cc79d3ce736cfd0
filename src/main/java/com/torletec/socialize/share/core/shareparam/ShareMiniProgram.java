/*
 * Plain mutable bean for the mini-program card. Every field starts null or 0 and is filled through
 * setters, with no checks.
 */
package com.torletec.socialize.share.core.shareparam;

/**
 * The card of a WeChat mini program share.
 */
public class ShareMiniProgram {
    private String title;
    private String description;
    private String webPageUrl;
    /**
     * Stored as given, with no range check.
     */
    private int miniProgramType;
    /**
     * Cover picture as a ShareImage, which may hold a url, a resource or a bitmap.
     */
    private ShareImage image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
