/*
 * Runs an HTTP server on a system-chosen port of the given address, answering SOAP control calls
 * and plain path requests from one handler that logs each call into requests before replying.
 * start must run before port(). Its flags add an SSDP responder thread on UDP 1900 and an mDNS
 * registration carrying the HTTP port. Playback state is shared between handlers and tests: uri,
 * state and volume are public volatile fields. The position is derived from basePosition plus the
 * time since playingSince, kept consistent by the synchronized setState, seekTo and position. stop
 * closes the responder, the registration and then the server.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * A TV for the casting tests, on the address the app searches from (127.0.0.1 in the tests' loopback-only network
 * namespace): a DLNA MediaRenderer (SSDP answers, description, AVTransport and
 * RenderingControl SOAP) and a LeLink receiver (mDNS _leboremote._tcp, server-info, play/scrub/rate/stop).
 * It keeps the pushed URL, the transport state and the play position. The app's LeLink requests carry no Host
 * header, which a TV takes as they come: the tests' JVM turns off the JDK server's Host check
 * (sun.net.httpserver.disableHostValidation in surefire's argLine).
 */
public class StandInTv {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING = "urn:schemas-upnp-org:service:RenderingControl:1";
    /**
     * Matches one leaf element with text, the backreference requiring the same closing tag:
     * <InstanceID>0</InstanceID> gives InstanceID mapped to 0; elements holding child elements are
     * not matched.
     */
    private static final Pattern ARG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    /**
     * Media length in seconds, reported to every client and used as the cap on position.
     */
    public static final int DURATION = 600;

    public final String name;
    private final String uuid = UUID.randomUUID().toString();
    private final String ip;
    private HttpServer http;
    private MulticastSocket ssdp;
    private JmDNS jmdns;
    /**
     * Volatile so the SSDP thread sees the false that stop writes and leaves its loop.
     */
    private volatile boolean running;

    /**
     * Each entry is method, path, optional query and optional SOAP action, e.g. "POST
     * /AVTransport/control Play"; synchronized because server threads append while tests read.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile String uri;
    public volatile String state = "NO_MEDIA_PRESENT";
    public volatile int volume = 50;
    /**
     * Position in seconds as of playingSince; together they let the position run forward while
     * PLAYING without a timer thread.
     */
    private volatile double basePosition;
    private volatile long playingSince;

    public StandInTv(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Example: basePosition 10 and PLAYING for 2500 ms gives 12.5; in any other state the clock is
     * ignored; 598 plus 5 seconds playing is capped to 600.
     */
    public synchronized double position() {
        double p = basePosition;
        if ("PLAYING".equals(state)) {
            p += (System.currentTimeMillis() - playingSince) / 1000.0;
        }
        return Math.min(p, DURATION);
    }

    /**
     * Freezes the position reached under the old state before switching, so pausing at 12.5 keeps
     * 12.5 and a later Play counts on from there.
     */
    private synchronized void setState(String newState) {
        basePosition = position();
        playingSince = System.currentTimeMillis();
        state = newState;
    }

    private synchronized void seekTo(double seconds) {
        basePosition = seconds;
        // The clock restarts too, so a seek while PLAYING advances from the new point.
        playingSince = System.currentTimeMillis();
    }

    public void start(boolean dlna, boolean lelink) throws IOException {
        running = true;
        // Port 0 lets the system choose a free port; 16 is the connection backlog.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), 0), 16);
        // One root context sends every path to handle, which does its own routing.
        http.createContext("/", this::handle);
        http.start();
        if (dlna) {
            // The standard SSDP port and multicast group, so searches sent to the group arrive
            // here.
            ssdp = new MulticastSocket(1900);
            ssdp.joinGroup(InetAddress.getByName("239.255.255.250"));
            Thread t = new Thread(this::answerSearches, "StandInTvSsdp");
            // Daemon, so a receive that is still blocked never keeps the JVM alive.
            t.setDaemon(true);
            t.start();
        }
        if (lelink) {
            jmdns = JmDNS.create(InetAddress.getByName(ip), "standintv");
            Map<String, String> txt = new HashMap<>();
            txt.put("u", uuid);
            // The TXT record carries the uuid and the HTTP port under lelinkport; the registered
            // service port is the same HTTP port.
            txt.put("lelinkport", String.valueOf(port()));
            jmdns.registerService(ServiceInfo.create("_leboremote._tcp.local.", name, port(), 0, 0, txt));
        }
    }

    public void stop() {
        // Cleared first so that the SSDP thread, woken with an exception when its socket closes,
        // returns instead of waiting again.
        running = false;
        if (ssdp != null) {
            ssdp.close();
        }
        if (jmdns != null) {
            try {
                jmdns.unregisterAllServices();
                jmdns.close();
            } catch (IOException ignored) {
            }
        }
        if (http != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            http.stop(0);
        }
    }

    private void answerSearches() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                ssdp.receive(p);
                String msg = new String(p.getData(), 0, p.getLength());
                // Anything on the group other than a search, such as NOTIFY, gets no answer.
                if (!msg.startsWith("M-SEARCH")) {
                    continue;
                }
                // Every search gets the same upnp:rootdevice answer whatever its ST asked for,
                // with LOCATION pointing at description.xml on the HTTP port.
                String reply = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: http://" + ip + ":" + port() + "/description.xml\r\n"
                        + "SERVER: Linux UPnP/1.0 StandInTv/1.0\r\n"
                        + "ST: upnp:rootdevice\r\n"
                        + "USN: uuid:" + uuid + "::upnp:rootdevice\r\n\r\n";
                byte[] data = reply.getBytes();
                // Sent back unicast to the searcher's address and port.
                ssdp.send(new DatagramPacket(data, data.length, p.getAddress(), p.getPort()));
            } catch (IOException e) {
                // An error while running is dropped and the loop waits for the next packet.
                if (!running) {
                    return;
                }
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // Reads to end of stream; an empty request body gives an empty string.
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toString("utf-8");
    }

    private static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("utf-8");
        ex.getResponseHeaders().set("Content-Type", contentType);
        // For an empty body, -1 tells the server no body follows; 0 would mean chunked output of
        // open length.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        String body = read(ex.getRequestBody());
        String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
        // From a header of the form "<service type>#Play" the quotes and everything up to # are
        // removed, leaving Play; without the header the action is empty.
        String action = soapAction == null ? "" : soapAction.replace("\"", "").replaceAll(".*#", "");
        // Logged before routing, so requests answered with 404 appear in the log too.
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (action.isEmpty() ? "" : " " + action));
        switch (path) {
            case "/description.xml":
                reply(ex, 200, "text/xml", description());
                return;
            case "/AVTransport/control":
                // The action both picks the case in avTransport and names the response element,
                // e.g. PlayResponse.
                reply(ex, 200, "text/xml", soap(AV_TRANSPORT, action, avTransport(action, args(body))));
                return;
            case "/RenderingControl/control":
                reply(ex, 200, "text/xml", soap(RENDERING, action, rendering(action, args(body))));
                return;
            case "/server-info":
                reply(ex, 200, "text/x-apple-plist+xml", "<plist version=\"1.0\"><dict><key>name</key><string>" + name + "</string></dict></plist>");
                return;
            case "/reverse":
                reply(ex, 200, "text/plain", "");
                return;
            case "/play":
                // The first Content-Location value in the body becomes the URI and playback
                // restarts at 0 in PLAYING; a body without it changes nothing but still gets 200.
                Matcher m = Pattern.compile("Content-Location: (\\S+)").matcher(body);
                if (m.find()) {
                    uri = m.group(1);
                    seekTo(0);
                    setState("PLAYING");
                }
                reply(ex, 200, "text/plain", "");
                return;
            case "/scrub":
                // A POST with position= seeks; anything else, e.g. a GET, is a status poll
                // answered with the duration and the live position.
                if ("POST".equals(ex.getRequestMethod()) && query != null && query.startsWith("position=")) {
                    seekTo(Double.parseDouble(query.substring("position=".length())));
                    reply(ex, 200, "text/plain", "");
                } else {
                    // Locale.US keeps a dot as decimal mark whatever the default locale; 12.5
                    // seconds gives "position: 12.500000".
                    reply(ex, 200, "text/parameters", String.format(Locale.US, "duration: %.6f\nposition: %.6f\n", (double) DURATION, position()));
                }
                return;
            case "/rate":
                // A query beginning value=0 pauses; any other query, or none, sets PLAYING.
                setState(query != null && query.startsWith("value=0") ? "PAUSED_PLAYBACK" : "PLAYING");
                reply(ex, 200, "text/plain", "");
                return;
            case "/stop":
                setState("STOPPED");
                reply(ex, 200, "text/plain", "");
                return;
            case "/volume":
                reply(ex, 200, "text/plain", "");
                return;
            default:
                reply(ex, 404, "text/plain", "not found");
        }
    }

    private static Map<String, String> args(String body) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ARG.matcher(body);
        while (m.find()) {
            // The entity &amp; is undone last, so the encoded text &amp;lt; becomes &lt; and not
            // <.
            map.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return map;
    }

    private static String time(double seconds) {
        int s = (int) seconds;
        // Fractions are dropped: 3725.9 seconds gives 01:02:05, and DURATION gives 00:10:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    private static int seconds(String time) {
        String[] p = time.split(":");
        // Expects three colon-separated whole numbers: 00:01:30 gives 90; fewer parts or a
        // fractional second throw.
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    private String avTransport(String action, Map<String, String> args) {
        switch (action) {
            case "SetAVTransportURI":
                // Loading a URI leaves playback STOPPED at 0; only a later Play starts the clock.
                uri = args.get("CurrentURI");
                seekTo(0);
                setState("STOPPED");
                return "";
            case "Play":
                setState("PLAYING");
                return "";
            case "Pause":
                setState("PAUSED_PLAYBACK");
                return "";
            case "Stop":
                setState("STOPPED");
                return "";
            case "Seek":
                seekTo(seconds(args.get("Target")));
                return "";
            case "GetPositionInfo":
                // RelTime is the live position, so polls while PLAYING see it advance.
                return "<Track>1</Track><TrackDuration>" + time(DURATION) + "</TrackDuration><RelTime>" + time(position()) + "</RelTime>";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus>";
            case "GetMediaInfo":
                return "<MediaDuration>" + time(DURATION) + "</MediaDuration>";
            default:
                return "";
        }
    }

    private String rendering(String action, Map<String, String> args) {
        switch (action) {
            case "GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            case "SetVolume":
                // DesiredVolume is stored as given and read back by GetVolume.
                volume = Integer.parseInt(args.get("DesiredVolume"));
                return "";
            case "GetMute":
                // Mute is always reported off; SetMute falls to the default case with an empty
                // response.
                return "<CurrentMute>0</CurrentMute>";
            case "GetVolumeDBRange":
                return "<MinValue>0</MinValue><MaxValue>100</MaxValue>";
            default:
                return "";
        }
    }

    /**
     * Wraps the action's output elements in an <action>Response element of the service's namespace
     * inside a SOAP envelope; an empty output gives an empty response element.
     */
    private static String soap(String type, String action, String out) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + "Response xmlns:u=\"" + type + "\">" + out + "</u:" + action + "Response>"
                + "</s:Body></s:Envelope>";
    }

    /**
     * Both services' controlURL values are the paths handle routes; their event and SCPD URLs are
     * listed but fall to handle's 404.
     */
    private String description() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + name + "</friendlyName><UDN>uuid:" + uuid + "</UDN><serviceList>"
                + "<service><serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL><SCPDURL>/AVTransport.xml</SCPDURL></service>"
                + "<service><serviceType>" + RENDERING + "</serviceType><serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>"
                + "<controlURL>/RenderingControl/control</controlURL><eventSubURL>/RenderingControl/event</eventSubURL><SCPDURL>/RenderingControl.xml</SCPDURL></service>"
                + "</serviceList></device></root>";
    }
}
