// Stand-in for the 7moor customer-service SDK's default group-selection dialog callback
// (com.m7.imkfsdk.QmSelectDefaultDialogCallback), not served: holds the context it is given.
package com.m7.imkfsdk;

import android.content.Context;

public class QmSelectDefaultDialogCallback {

    private final Context context;

    public QmSelectDefaultDialogCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
