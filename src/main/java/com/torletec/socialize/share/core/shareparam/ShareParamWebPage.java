/*
 * Web page share: its only constructor requires title, content and target url, and a cover image
 * can be added later.
 */
package com.torletec.socialize.share.core.shareparam;

public class ShareParamWebPage extends BaseShareParam {
    private ShareImage image;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
