/*
 * Builds the two text requests sent on the connection: a GET for server information and a POST
 * that asks to upgrade to a reverse event channel. Each is an HTTP/1.1-style header block with
 * Content-Length 0 and ends with an empty line.
 */
package com.hpplay.sdk.source.protocol;

/**
 * sender 发送 RequestString
 */
public class RequestBuilder {
	private static String GET_SERVER_INFO_ = "GET /server-info HTTP/1.1\r\n";
	private static String DEVICE_ID = "X-LeLink-Device-ID: ";
	private static String CHANNEL_X = "Mobile-Devices-Channel: ";
	/**
	 * Same header name as CHANNEL_X, so the server-info request carries this header twice, with
	 * param[1] and then param[2].
	 */
	private static String CHANNEL = "Mobile-Devices-Channel: ";
	private static String VERSION = "Mobile-Devices-Version: ";
	private static String DEVICETYPE = "DeviceType: ";
	private static String CONTENT_LENGTH = "Content-Length: ";
	private static String USER_AGENT = "User-Agent: ";
	private static String SESSION_ID = "X-LeLink-Session-ID: ";
	private static String REVERSE_ = "POST /reverse HTTP/1.1\r\n";
	private static String UPGRADE = "Upgrade: ";
	private static String CONNECTION = "Connection: ";
	private static String PURPOSE = "X-Apple-Purpose: ";
	private static String APPLE_SESSION_ID = "X-Apple-Session-ID: ";
	private static String MEDIA_CONTROL = "MediaControl/1.0\r\n";

	/**
	 * 创建 GettServerInfo 请求字符串
	 * @param param {设备ID，通道，频道2，频道版本，sessionid}
	 * @return 创建好的info请求字符串
	 */
	public static String buildServerInfoRequest(String... param) {
		// Needs at least five values, or an ArrayIndexOutOfBoundsException is thrown; the
		// DeviceType header is sent with an empty value.
		String string = String.format(GET_SERVER_INFO_
						+ DEVICE_ID + "%s\r\n"
						+ CHANNEL_X + "%s\r\n"
						+ CHANNEL + "%s\r\n"
						+ VERSION + "%s\r\n"
						+ DEVICETYPE + "\r\n"
						+ CONTENT_LENGTH + "0\r\n"
						+ USER_AGENT + "HappyCast3,1\r\n"
						+ SESSION_ID + "%s\r\n\r\n",
				param[0], param[1], param[2], param[3], param[4]);
		return string;
	}

	/**
	 * 创建常规 ReverseRequest 请求字符串
	 * @param param {apple会话id}
	 * @return 创建好的reverse请求字符串
	 */
	public static String buildReverseRequest(String... param) {
		// Uses only param[0], the session id, and sends MediaControl/1.0 as the User-Agent value.
		String string = String.format(REVERSE_
						+ UPGRADE + "PTTH/1.0\r\n"
						+ CONNECTION + "Upgrade\r\n"
						+ PURPOSE + "event\r\n"
						+ CONTENT_LENGTH + "0\r\n"
						+ USER_AGENT + MEDIA_CONTROL
						+ APPLE_SESSION_ID + "%s\r\n\r\n",
				param[0]);
		return string;
	}
}
