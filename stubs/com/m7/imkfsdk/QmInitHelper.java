// Stand-in for the 7moor customer-service SDK's entry point (com.m7.imkfsdk.QmInitHelper), not served:
// init reports start, then failure, since there is no chat service to reach.
package com.m7.imkfsdk;

import android.app.Application;

import com.moor.imkf.IMChatManager;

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
        callback.onStart(IMChatManager.getInstance());
        callback.onFail();
    }
}
