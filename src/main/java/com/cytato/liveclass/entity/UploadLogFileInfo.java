/*
 * Mutable pair of a log file's name and path; both are null until set.
 */
package com.cytato.liveclass.entity;

/**
 * 课后上传的日志文件
 */
public class UploadLogFileInfo {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
