/*
 * Data holder for one danmaku message: text, a colour int and a time value, stored and returned
 * unchanged, with no units or ranges enforced.
 */
package com.hpplay.sdk.source.api;

/**
 * 弹幕
 */
public class DanmukuInfo {
    private String text;
    private int color;
    private long time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
