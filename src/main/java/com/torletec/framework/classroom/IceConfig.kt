/*
 * parse flattens the page's ICE list into one Server per URL, and each Server keeps the username
 * and credential of the entry it came from. relayOnly is set only when the transport policy is
 * exactly relay. A null or empty JSON yields no servers and relayOnly false.
 */
package com.torletec.framework.classroom

import org.json.JSONArray
import org.json.JSONObject

/**
 * ICE servers the page hands to "init", in the form of a browser RTCConfiguration:
 * {"iceServers":[{"urls":..., "username":..., "credential":...}], "iceTransportPolicy":"relay"}.
 */
data class IceConfig(val servers: List<Server>, val relayOnly: Boolean) {

    data class Server(val url: String, val username: String?, val password: String?)

    companion object {
        fun parse(json: JSONObject?): IceConfig {
            val servers = ArrayList<Server>()
            val list = json?.optJSONArray("iceServers") ?: JSONArray()
            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i) ?: continue
                // optString gives an empty string for a missing key, which is turned into null
                // here.
                val username = item.optString("username").takeIf { it.isNotEmpty() }
                val password = item.optString("credential").takeIf { it.isNotEmpty() }
                val urls = item.optJSONArray("urls")
                if (urls != null) {
                    for (j in 0 until urls.length()) {
                        servers.add(Server(urls.optString(j), username, password))
                    }
                } else {
                    // When urls is a single string rather than an array it is read directly;
                    // otherwise url is used, and then an empty URL.
                    servers.add(Server(item.optString("urls", item.optString("url")), username, password))
                }
            }
            val relayOnly = json?.optString("iceTransportPolicy") == "relay"
            return IceConfig(servers, relayOnly)
        }
    }
}
