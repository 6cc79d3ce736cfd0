// Stand-in for the 7moor customer-service SDK's chat manager (com.moor.imkf.IMChatManager), not served:
// keeps the server address it is given; there is no chat connection.
package com.moor.imkf;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private String httpIp;
    private String tcpIp;
    private int tcpPort;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setHttpIp(String httpIp) {
        this.httpIp = httpIp;
    }

    public String getHttpIp() {
        return httpIp;
    }

    public void setTcpIpAndPort(String ip, int port) {
        this.tcpIp = ip;
        this.tcpPort = port;
    }
}
