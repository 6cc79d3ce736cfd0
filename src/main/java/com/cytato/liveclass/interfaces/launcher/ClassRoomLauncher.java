/*
 * Static entry points that each start one classroom Activity. Each one wraps the join info as a
 * Serializable under the key "joinInfo" in a fresh Bundle, then passes it with the target Activity
 * class to IntentUtils.launch.
 */
package com.cytato.liveclass.interfaces.launcher;

import android.content.Context;
import android.os.Bundle;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.ui.activity.FCClassRoomActivity;
import com.cytato.liveclass.ui.activity.OnlineLiveClassActivity;
import com.cytato.liveclass.utils.IntentUtils;

public class ClassRoomLauncher {

    /**
     * 进入fc课堂Activity
     */
    public static void launchFcClassRoom(Context context, WCRClassJoinInfo joinInfo) {
        Bundle bundle = new Bundle();
        // The "joinInfo" key is the same here, in launchOnlineLiveClassRoom and in
        // WCRClassRoom.joinRoom, so all launched Activities receive the join info under one key.
        bundle.putSerializable("joinInfo", joinInfo);
        IntentUtils.launch(context, FCClassRoomActivity.class, bundle);
    }

    /**
     * 进入头像列表版直播课堂Activity
     */
    public static void launchOnlineLiveClassRoom(Context context, WCRClassJoinInfo joinInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("joinInfo", joinInfo);
        IntentUtils.launch(context, OnlineLiveClassActivity.class, bundle);
    }

}
