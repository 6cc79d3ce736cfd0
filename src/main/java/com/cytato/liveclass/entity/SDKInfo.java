/*
 * Response that selects the playback SDK: a status and message, then a DataBean with the SDK type,
 * two thresholds, an on switch and the list of playback lines. The thresholds arrive as strings,
 * so callers must convert them to numbers themselves and handle text that does not parse.
 */
package com.cytato.liveclass.entity;

import java.util.List;

/**
 * 机构的播放 SDK 配置: sdk 类型, 卡顿阈值, 播放线路
 */
public class SDKInfo {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sdk_type;
        private String threshold_video;
        private String threshold_time;
        private boolean on;
        /**
         * Null when the reply has no lineInfo array, so check for null before iterating.
         */
        private List<Line> lineInfo;

        public String getSdk_type() {
            return sdk_type;
        }

        public String getThreshold_video() {
            return threshold_video;
        }

        public String getThreshold_time() {
            return threshold_time;
        }

        public boolean isOn() {
            return on;
        }

        public List<Line> getLineInfo() {
            return lineInfo;
        }

        /**
         * One playback line: its url, the cdn it comes from, and an ngbUrl. The ngbUrl is the only
         * field that can be changed after parsing, through setNgbUrl.
         */
        public static class Line {
            private String url;
            private String cdn;
            private String ngbUrl;

            public String getUrl() {
                return url;
            }

            public String getCdn() {
                return cdn;
            }

            public String getNgbUrl() {
                return ngbUrl;
            }

            public void setNgbUrl(String ngbUrl) {
                this.ngbUrl = ngbUrl;
            }
        }
    }
}
