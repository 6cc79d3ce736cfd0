/*
 * Mutable record of the open courseware: its id, URL and type. The strings start as "" and docType
 * as 0, so a new instance can be read before anything is set.
 */
package com.cytato.liveclass.entity;

/**
 * 当前打开的在线课件
 */
public class OnlineDocInfo {
    private String docId = "";
    private String docUrl = "";
    private int docType;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }
}
