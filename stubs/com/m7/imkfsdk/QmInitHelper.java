// Stand-in for the 7moor customer-service SDK's entry point (com.m7.imkfsdk.QmInitHelper), not served:
// the chat service can't be had, so init reports start, then posts the visitor (access id, name, id)
// to the chat address the caller set on the manager in onStart, and reports success when that
// server answers and failure when it doesn't.
package com.m7.imkfsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.moor.imkf.IMChatManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class QmInitHelper {

    public interface QmInitCallback {
        void onStart(IMChatManager manager);

        void onFail();

        void onSuccess();

        void onEnd();
    }

    private static QmInitHelper instance;

    private final Application application;

    private QmInitHelper(Application application) {
        this.application = application;
    }

    public static synchronized QmInitHelper getInstance(Application application) {
        if (instance == null) {
            instance = new QmInitHelper(application);
        }
        return instance;
    }

    public void init(String receiverAction, String accessId, String userName, String userId,
                     QmInitCallback callback, QmSelectDefaultDialogCallback dialogCallback) {
        if (callback == null) {
            return;
        }
        IMChatManager manager = IMChatManager.getInstance();
        callback.onStart(manager);
        JsonObject visitor = new JsonObject();
        visitor.addProperty("accessId", accessId);
        visitor.addProperty("userName", userName);
        visitor.addProperty("userId", userId);
        String address = manager.getHttpIp();
        new Thread(() -> {
            boolean answered = answers(address, visitor.toString());
            new Handler(Looper.getMainLooper()).post(answered ? callback::onSuccess : callback::onFail);
        }, "qm-init").start();
    }

    private static boolean answers(String address, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return status >= 200 && status < 300;
        } catch (Exception e) {
            return false;
        }
    }
}
