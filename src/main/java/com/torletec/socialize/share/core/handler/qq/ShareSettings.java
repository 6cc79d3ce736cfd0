/*
 * One global, mutable, static flag, off by default and shared by every share.
 */
package com.torletec.socialize.share.core.handler.qq;

/**
 * QQ share settings: in screenshot mode an image is sent as a screenshot (needed for QZone).
 */
public class ShareSettings {
    public static boolean useScreenshotMode = false;
}
