/*
 * Starts HLiveClassActivity with the join info serialized under "joinInfo", the same Bundle key
 * that the ClassRoomLauncher entry points use.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.os.Bundle;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.ui.activity.HLiveClassActivity;
import com.cytato.liveclass.utils.IntentUtils;

public class WCRClassRoom {
    public static void joinRoom(Context context, WCRClassJoinInfo joinInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("joinInfo", joinInfo);
        IntentUtils.launch(context, HLiveClassActivity.class, bundle);
    }
}
