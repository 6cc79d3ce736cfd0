// Stand-in for CyberLink for Java (Lebo fork) org.cybergarage.upnp.ssdp.SSDPPacket: one SSDP datagram.
package org.cybergarage.upnp.ssdp;

import java.util.Locale;

public class SSDPPacket {
    private final byte[] data;

    public SSDPPacket(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getHeaderValue(String name) {
        String prefix = name.toLowerCase(Locale.US) + ":";
        for (String line : new String(data).split("\r?\n")) {
            if (line.toLowerCase(Locale.US).startsWith(prefix)) {
                return line.substring(prefix.length()).trim();
            }
        }
        return null;
    }

    public String getLocation() {
        return getHeaderValue("LOCATION");
    }

    public String getUSN() {
        return getHeaderValue("USN");
    }

    public int getLeaseTime() {
        String cc = getHeaderValue("CACHE-CONTROL");
        if (cc != null) {
            int i = cc.indexOf('=');
            if (i >= 0) {
                try {
                    return Integer.parseInt(cc.substring(i + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // CyberLink returns 0 when the max-age value is missing or unparsable; this stub returns
        // 1800 instead.
        return 1800;
    }
}
