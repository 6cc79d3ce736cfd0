// Stand-in for the "TT" speech-evaluation SDK (com.tt), not served: engine settings holder.
package com.tt.setting;

import android.content.Context;

import com.tt.listener.OnInitEngineListener;

public class EngineSetting {

    private static EngineSetting instance;

    private OnInitEngineListener onInitEngineListener;
    private boolean needUpdateOnlineProvision;
    private boolean useOnlineProvision;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) {
            instance = new EngineSetting();
        }
        return instance;
    }

    public EngineSetting setOnInitEngineListener(OnInitEngineListener listener) {
        this.onInitEngineListener = listener;
        return this;
    }

    public OnInitEngineListener getOnInitEngineListener() {
        return onInitEngineListener;
    }

    public EngineSetting setNeedUpdateOnlineProvision(boolean need) {
        this.needUpdateOnlineProvision = need;
        return this;
    }

    public EngineSetting setUseOnlineProvision(boolean use) {
        this.useOnlineProvision = use;
        return this;
    }
}
