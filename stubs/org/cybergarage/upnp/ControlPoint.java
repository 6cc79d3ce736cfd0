// Stand-in for CyberLink for Java (Lebo fork) org.cybergarage.upnp.ControlPoint: SSDP search for root
// devices, their descriptions and lease expiry. The fork's constructor takes the client uid.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {
    public static final String SSDP_ADDRESS = "239.255.255.250";
    public static final int SSDP_PORT = 1900;
    private static final String ROOT_DEVICE = "upnp:rootdevice";

    private final String uid;
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<>();
    private DatagramSocket socket;
    private Thread receiver;
    private volatile boolean running;

    public ControlPoint(String uid) {
        this.uid = uid;
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens only a unicast socket for search replies. CyberLink's start also listens for multicast
     * NOTIFY announcements, runs an HTTP server for events and starts a thread that drops expired
     * devices. None of that happens here, so removeExpiredDevices runs only when the app calls it.
     */
    public synchronized boolean start() {
        if (running) {
            return true;
        }
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(1000);
        } catch (Exception e) {
            return false;
        }
        running = true;
        receiver = new Thread(this::receive, "SSDPSearchResponse");
        receiver.setDaemon(true);
        receiver.start();
        search();
        return true;
    }

    public synchronized boolean stop() {
        running = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
        devices.clear();
        return true;
    }

    public boolean search() {
        return search(ROOT_DEVICE, 3);
    }

    public boolean search(String target, int mx) {
        DatagramSocket s = socket;
        if (s == null) {
            return false;
        }
        String msg = "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: " + mx + "\r\n"
                + "ST: " + target + "\r\n"
                + "USER-AGENT: Android UPnP/1.0 Lelink/" + uid + "\r\n\r\n";
        byte[] data = msg.getBytes();
        try {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName(SSDP_ADDRESS), SSDP_PORT));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<Device> getDeviceList() {
        return new ArrayList<>(devices);
    }

    public void removeExpiredDevices() {
        long now = System.currentTimeMillis();
        for (Device d : devices) {
            if (now - d.lastSeen > d.leaseTime * 1000L) {
                devices.remove(d);
                for (DeviceChangeListener l : listeners) {
                    l.deviceRemoved(d);
                }
            }
        }
    }

    private void receive() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramSocket s = socket;
            if (s == null) {
                break;
            }
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
                onResponse(new SSDPPacket(data));
            } catch (SocketTimeoutException ignored) {
            } catch (Exception e) {
                if (!running) {
                    break;
                }
            }
        }
    }

    /**
     * Devices are told apart by LOCATION alone, and the search socket never hears NOTIFY byebye
     * messages, so a device leaves the list only through lease expiry or stop.
     */
    private void onResponse(SSDPPacket packet) {
        String location = packet.getLocation();
        if (location == null) {
            return;
        }
        for (Device d : devices) {
            if (location.equals(d.getLocation())) {
                d.lastSeen = System.currentTimeMillis();
                d.leaseTime = packet.getLeaseTime();
                return;
            }
        }
        Device device;
        try {
            device = Device.load(location, packet);
        } catch (Exception e) {
            return;
        }
        if (device == null || !running) {
            return;
        }
        device.lastSeen = System.currentTimeMillis();
        device.leaseTime = packet.getLeaseTime();
        devices.add(device);
        for (DeviceChangeListener l : listeners) {
            l.deviceAdded(device);
        }
    }
}
