// Stand-in for CyberLink for Java (Lebo fork) org.cybergarage.upnp.Device: a root device read from its
// description XML, with the fork's getUid().
package org.cybergarage.upnp;

import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class Device {
    private String deviceType;
    private String udn;
    private String friendlyName;
    private String location;
    private String uid;
    private SSDPPacket ssdpPacket;
    private final List<Service> services = new ArrayList<>();
    long lastSeen;
    int leaseTime;

    Device() {
    }

    public static Device load(String location) throws Exception {
        return load(location, null);
    }

    static Device load(String location, SSDPPacket packet) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        Document doc;
        try (InputStream in = conn.getInputStream()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(in);
        } finally {
            conn.disconnect();
        }
        Element root = doc.getDocumentElement();
        Element dev = first(root, "device");
        if (dev == null) {
            return null;
        }
        Device d = new Device();
        d.location = location;
        d.ssdpPacket = packet;
        d.deviceType = text(dev, "deviceType");
        d.udn = text(dev, "UDN");
        d.friendlyName = text(dev, "friendlyName");
        d.uid = text(dev, "uid");
        String base = text(root, "URLBase");
        URL baseUrl = new URL(base != null && !base.isEmpty() ? base : location);
        // This descendant search also gathers the services of embedded devices into this device's
        // list; CyberLink's getServiceList keeps those under the embedded devices.
        NodeList list = dev.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < list.getLength(); i++) {
            Element s = (Element) list.item(i);
            String control = text(s, "controlURL");
            d.services.add(new Service(text(s, "serviceType"),
                    control == null ? null : new URL(baseUrl, control).toString()));
        }
        return d;
    }

    private static Element first(Element parent, String name) {
        NodeList list = parent.getElementsByTagNameNS("*", name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    private static String text(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUDN() {
        return udn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getLocation() {
        return location;
    }

    public String getUid() {
        return uid;
    }

    public SSDPPacket getSSDPPacket() {
        return ssdpPacket;
    }

    public List<Service> getServiceList() {
        return services;
    }

    /**
     * Matches only the whole service type, ignoring case; CyberLink also accepts a name that ends
     * with the type or with the service id.
     */
    public Service getService(String serviceType) {
        for (Service s : services) {
            if (serviceType.equalsIgnoreCase(s.getServiceType())) {
                return s;
            }
        }
        return null;
    }
}
