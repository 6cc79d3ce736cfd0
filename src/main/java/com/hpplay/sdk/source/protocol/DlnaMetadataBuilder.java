/*
 * Builds one of two texts from chained setters. By default it is a DIDL-Lite item describing a
 * media URL, title and UPnP class. Once newRequest() has been called, it is instead a block of
 * POST request headers. The two outputs share no fields, so item setters have no effect on a
 * request and header setters none on an item. Defaults give item id 0, parent -1, a video class
 * with video/mp4, and Content-Length 0.
 */
package com.hpplay.sdk.source.protocol;

/**
 * 构建 DLNA 推送的 DIDL-Lite 元数据，以及镜像通道的文本请求头
 */
public class DlnaMetadataBuilder {
    public static final String MIME_DLNA_VIDEO = "video/mp4";
    public static final String MIME_DLNA_IMAGE = "image/jpeg";
    /**
     * Used only if passed to setProtocolInfo; otherwise build derives a generic value from the
     * MIME type.
     */
    public static final String PROTOCOL_INFO = "http-get:*:video/mp4:DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000";
    public static final String REQUEST_URI = "/stream";
    public static final String CONTENT_TYPE = "text/x-apple-plist+xml";

    private static final String UPNP_VIDEO = "object.item.videoItem";
    private static final String UPNP_PHOTO = "object.item.imageItem.photo";

    private String id = "0";
    private String parentId = "-1";
    private String title = "";
    private String mimeType = MIME_DLNA_VIDEO;
    private String protocolInfo;
    private String url;
    private String upnpClass = UPNP_VIDEO;

    private boolean request;
    private String requestUri;
    private String deviceId;
    private String contentType;
    private String contentLength = "0";

    public DlnaMetadataBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public DlnaMetadataBuilder setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public DlnaMetadataBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DlnaMetadataBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DlnaMetadataBuilder setProtocolInfo(String protocolInfo) {
        this.protocolInfo = protocolInfo;
        return this;
    }

    public DlnaMetadataBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Changes only the class, not the MIME type, so photo() followed by video() still advertises
     * image/jpeg unless setMimeType is called afterwards.
     */
    public DlnaMetadataBuilder video() {
        upnpClass = UPNP_VIDEO;
        return this;
    }

    /**
     * Overwrites the MIME type, so a setMimeType call must come after photo() to take effect.
     */
    public DlnaMetadataBuilder photo() {
        upnpClass = UPNP_PHOTO;
        mimeType = MIME_DLNA_IMAGE;
        return this;
    }

    /**
     * Nothing clears this flag, so a builder stays in request mode for every later build.
     */
    public DlnaMetadataBuilder newRequest() {
        request = true;
        return this;
    }

    public DlnaMetadataBuilder setRequestUri(String requestUri) {
        this.requestUri = requestUri;
        return this;
    }

    public DlnaMetadataBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DlnaMetadataBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public DlnaMetadataBuilder setContentLength(String contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    /**
     * @param endHeaders 请求头是否以空行结束（随后直接发送正文）
     */
    public String build(boolean endHeaders) {
        // Each header line ends in CRLF and Content-Length is always written. With endHeaders
        // false the block stays open, so the caller can append more headers before the blank line.
        if (request) {
            StringBuilder sb = new StringBuilder();
            sb.append("POST ").append(requestUri).append(" HTTP/1.1\r\n");
            if (deviceId != null) {
                sb.append("X-Apple-Device-ID: ").append(deviceId).append("\r\n");
            }
            if (contentType != null) {
                sb.append("Content-Type: ").append(contentType).append("\r\n");
            }
            sb.append("Content-Length: ").append(contentLength).append("\r\n");
            if (endHeaders) {
                sb.append("\r\n");
            }
            return sb.toString();
        }
        // Without an explicit protocol info the value is built from the MIME type; for example,
        // after photo() it is http-get:*:image/jpeg:*.
        String info = protocolInfo != null ? protocolInfo : "http-get:*:" + mimeType + ":*";
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
                + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"" + id + "\" parentID=\"" + parentId + "\" restricted=\"1\">"
                + "<dc:title>" + escape(title) + "</dc:title>"
                + "<upnp:class>" + upnpClass + "</upnp:class>"
                + "<res protocolInfo=\"" + info + "\">" + escape(url) + "</res>"
                + "</item></DIDL-Lite>";
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // Ampersands are replaced first so the entities added next are not escaped again: a<b&c
        // becomes a&lt;b&amp;c. A null title or url becomes empty text.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
