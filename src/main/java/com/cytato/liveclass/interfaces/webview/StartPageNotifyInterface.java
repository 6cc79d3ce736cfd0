/*
 * Callbacks through which StartPageJsListener reports start-page login, logout and join requests.
 */
package com.cytato.liveclass.interfaces.webview;

public interface StartPageNotifyInterface {
    void loginResponse(String token);
    void logoutResponse();
    void joinRoom();
}
