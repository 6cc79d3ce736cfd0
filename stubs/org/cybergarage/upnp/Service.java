// Stand-in for CyberLink for Java (Lebo fork) org.cybergarage.upnp.Service: a service of a device and its
// control URL.
package org.cybergarage.upnp;

public class Service {
    private final String serviceType;
    private final String controlURL;

    Service(String serviceType, String controlURL) {
        this.serviceType = serviceType;
        this.controlURL = controlURL;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getControlURL() {
        return controlURL;
    }

    public Action getAction(String actionName) {
        // Always gives a new action; CyberLink returns null for an action name the service
        // description lacks.
        return new Action(this, actionName);
    }
}
