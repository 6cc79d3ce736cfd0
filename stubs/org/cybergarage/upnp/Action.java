// Stand-in for CyberLink for Java (Lebo fork) org.cybergarage.upnp.Action: a SOAP control action.
package org.cybergarage.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Action {
    private final Service service;
    private final String name;
    private final Map<String, String> in = new LinkedHashMap<>();
    private final Map<String, String> out = new LinkedHashMap<>();

    Action(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any name is stored and later sent, in the order first set; CyberLink sets only arguments
     * that the service description declares and ignores an unknown name.
     */
    public void setArgumentValue(String argName, String value) {
        in.put(argName, value);
    }

    public void setArgumentValue(String argName, int value) {
        in.put(argName, Integer.toString(value));
    }

    public String getArgumentValue(String argName) {
        return out.get(argName);
    }

    public int getArgumentIntegerValue(String argName) {
        try {
            return Integer.parseInt(out.get(argName));
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean postControlAction() {
        out.clear();
        if (service.getControlURL() == null) {
            return false;
        }
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(service.getServiceType()).append("\">");
        for (Map.Entry<String, String> e : in.entrySet()) {
            body.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(service.getControlURL()).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + service.getServiceType() + "#" + name + "\"");
            byte[] bytes = body.toString().getBytes("utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bytes);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = is.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
            Node resp = doc.getElementsByTagNameNS("*", name + "Response").item(0);
            if (resp != null) {
                for (Node n = resp.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        // Every child element of the response becomes an output value, keyed by
                        // local name; CyberLink fills only the output arguments the service
                        // declares.
                        out.put(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
