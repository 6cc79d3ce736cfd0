/*
 * Keeps one Socket.IO connection to the server's control path for a class room and drives a fixed
 * handshake: joinRoom connects, the connect event sends authenticate, the authenticated event
 * sends join_room, and the join_room ack marks the client as in the room. Every socket event and
 * ack callback is posted as a Message to a Handler on the main looper, so event handling and most
 * state changes run on the main thread. Outgoing stream messages stay in a queue until acked and
 * are re-sent after a rejoin, while incoming ones are filtered by uuid within a time window.
 * Results reach callers as small JSON strings sent to listeners registered under the key "Stream".
 * init must run before joinRoom, and uninit tears down the socket and the handler.
 */
package com.cytato.liveclass.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgAckJoinRoom;
import com.cytato.liveclass.entity.MsgCacheData;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.ToastUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgChannelManager {

    /**
     * 180000 ms, so three minutes: the delay after a disconnect before a long_disconnect message
     * fires, unless onConnect removes it first.
     */
    private final static long DISCONNECT_MAX_TIME = 180000;

    /**
     * Window for the received-uuid cache, in the same units as the server's unixtime field; stored
     * entries further than this from a newly accepted message's time are purged.
     */
    private final static long mCacheTime = 180000;

    private static MsgChannelManager mInstance;
    private boolean isInit;
    /**
     * Thread that ran init; clearCache throws when it is called from any other thread.
     */
    private Thread mCurrentThread;
    /**
     * Handler on the main looper; null before init and after uninit, and callInMainLoop and
     * sendToMainLoop silently drop work while it is null.
     */
    Handler mMainHandler;
    /**
     * Only NONE, READY and ERROR are ever assigned here, by init and uninit.
     */
    private MsgChannelStatus mState;//当前状态
    private Socket mSocket;
    private boolean mIsConnect;//是否连接成功
    private boolean mIsInroom;//是否已join_room
    /**
     * Becomes true after the first join_room ack with code 0; after that, a new ack is treated as
     * a rejoin that fetches cached messages and resends the queue instead of calling the join
     * callback and fetching history.
     */
    private boolean mIsJoined; //是否是重连
    /**
     * True from sending cache_message until its ack arrives; meanwhile stream messages not marked
     * cache=1 are held in mRecvNotifyMsgCache.
     */
    private boolean mIsCaching; //是否是加载缓存状态

    private String mUrl;
    private Context context;

    private WCRClassJoinInfo mJoininfo;
    private JoinListener mJoinCallBack; //join_room  回调
    private LongDisconnectListener mLongDisconnectCallBack;
    /**
     * Per-message counter, incremented by generateUuid, used in the uuid and sent as "index";
     * resetParas sets it back to 0.
     */
    private int mIndex;


    /**
     * Entries are appended on the main thread, marked when acked, and removed from the head only
     * while the head entry is acked.
     */
    private List<MsgCacheData> mSendMsgCacheDatas = new ArrayList<MsgCacheData>(); //发送消息队列，要处理重发
    /**
     * Maps each accepted incoming uuid to its unixtime, used to drop repeated messages.
     */
    private Map<String, Long> mRecvMsgCacheDatas = new HashMap<String, Long>(); //接收消息队列，重复消息过滤
    private List<String> mRecvNotifyMsgCache = new ArrayList<String>(); // 接收新消息通知
    /**
     * uuid of the most recently accepted incoming message; sent in the cache_message request.
     */
    private String mCurrentUUID;

    /**
     * Receive listeners by key; the same listener is not added twice under one key.
     */
    private Map<String, List<RecvListener>> mRecvListenerMap = new HashMap<String, List<RecvListener>>();
    /**
     * Holds each socket listener instance so offListenKeyMsg can pass the very same object to off.
     */
    private Map<MsgTypeEnum, EmitterListener> mRecvListener = new HashMap<MsgChannelManager.MsgTypeEnum, EmitterListener>();
    /**
     * Remaining connect attempts before the join callback gets a failure; shared by onConnectError
     * and tryReconnect, and set back to 5 only by resetParas.
     */
    private int mConnectCount = 5;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MsgChannelManager getInstance() {
        if (mInstance == null) {
            mInstance = new MsgChannelManager();
        }
        return mInstance;
    }

    /**
     * Stores the context on every call, even when already initialized, and then returns true
     * without rebuilding anything.
     */
    public boolean init(Context act, String serverUrl) {

        this.context = act;
        if (isInit) {
            return true;
        }

        mState = MsgChannelStatus.NONE;

        // Appends the path segment "control" to the server URL, so a URL whose path is /a becomes
        // /a/control.
        Uri uri = Uri.parse(serverUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath("control");
        mUrl = builder.build().toString();

        // Recorded so clearCache can check that later cache resets come from this same thread.
        mCurrentThread = Thread.currentThread();
        initMainHandler();
        boolean isOK = onListenKeyMsg();
        if (isOK) {
            mState = MsgChannelStatus.READY;
        } else {
            mState = MsgChannelStatus.ERROR;
        }
        // Set even when socket creation failed; joinRoom then reports the failure through its
        // mSocket null check.
        isInit = true;
        return isOK;
    }

    public void uninit() {
        if (!isInit) {
            return;
        }

        if (mSocket != null) {
            mSocket.disconnect();
            offListenKeyMsg();
        }

        // Also restores the retry count to 5 and drops the join callback; listeners in
        // mRecvListenerMap are kept.
        resetParas();
        mCurrentThread = null;

        // Removing pending messages drops queued event handling and any pending long_disconnect
        // timer before the handler is nulled.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler = null;
        mState = MsgChannelStatus.NONE;
        isInit = false;
        context = null;
    }

    /**
     * Returns true once the attempt has started; the outcome arrives later through the callback,
     * while the failure paths call the callback at once on the caller's thread.
     */
    public boolean joinRoom(WCRClassJoinInfo joininfo, JoinListener callback) {
        if (!isInit) {
            MsgResultBase ret = new MsgResultBase();
            ret.setSuccess(false);
            ret.setErrorMsg("socket is not init or init failed");
            callback.OnResponse(ret);
            return false;
        }

        // Leaves any current room first so the server sees leave_room before the new join.
        if (mIsInroom) {
            leaveRoom();
        }

        mJoininfo = joininfo;
        mJoinCallBack = callback;

        // Resets the flags so this join counts as a first join, which calls the callback and
        // fetches history; it must run on the init thread because clearCache checks it.
        enterInit();
        LogUtils.getInstance().e("Channel:", "join room!");
        if (mSocket != null) {
            ReportManager.reportChannelJoinRoom(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), 1);
            // An already connected socket emits no new connect event, so onConnect is called
            // directly to start authentication.
            if (mSocket.connected()) {
                onConnect();
            } else {
                mSocket.connect();
            }
        } else {
            MsgResultBase ret = new MsgResultBase();
            ret.setSuccess(false);
            ret.setErrorMsg("socket is not init or init failed");
            callback.OnResponse(ret);
            return false;
        }
        return true;
    }

    /**
     * Does nothing before a successful join; mIsJoined is cleared before the emit, and mIsInroom
     * is left as it is.
     */
    public void leaveRoom() {

        if (!isInit) {
            return;
        }
        LogUtils.getInstance().e("Channel:", "leaveRoom!");
        if (!mIsJoined) {
            return;
        }

        ReportManager.reportLeaveRoom(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID());
        JSONObject data = new JSONObject();

        mIsJoined = false;
        // The server's reply to leave_room is ignored.
        mSocket.emit("leave_room", data,
                new Ack() {
                    @Override
                    public void call(Object... args) {

                    }
                });
    }

    /**
     * Clears the join flags and the send, receive and held-message caches before a fresh join.
     */
    private void enterInit() {
        mIsJoined = false;
        mIsInroom = false;
        mIsConnect = false;
        mIsCaching = false;

        clearCache();
    }

    private void clearCache() {
        // The caches are plain collections that are also changed on the main thread, so resets are
        // pinned to the init thread.
        if (Thread.currentThread().getId() != mCurrentThread.getId()) {
            throw new IllegalStateException("call sendStreamMsg must be in init thread!");
        }
        mSendMsgCacheDatas.clear();
        mRecvMsgCacheDatas.clear();
        mRecvNotifyMsgCache.clear();
    }

    // stream cache msg

    public void sendStreamMsg(final MsgCacheData data) {
        // Emits one queued entry as a stream event and passes the server's ack to dealStreamAck on
        // the main thread with the entry's uuid. It is used both for the first send and for
        // re-sends, so one uuid can be emitted more than once.
        if (!isInit) {
            return;
        }

        LogUtils.getInstance().e("Channel:", "stream send " + data.getData().toString());
        mSocket.emit("stream", data.getData(),
                new Ack() {
                    @Override
                    public void call(Object... args) {
                        // The first ack argument is the server's reply and becomes the callback
                        // data of the result.
                        final Object obj = args[0];
                        LogUtils.getInstance().e("Channel:", "stream recv_ack " + data.getData().toString() + "  receive:" + obj);

                        callInMainLoop(new Runnable() {
                            @Override
                            public void run() {
                                dealStreamAck(data.getId(), obj);

                            }
                        });

                    }
                });
    }

    /**
     * Wraps the runnable as a call_in_main message; handleMessage runs it because its obj is not a
     * String.
     */
    private void callInMainLoop(Runnable runable) {
        if (mMainHandler == null) {
            return;
        }
        Message msg = mMainHandler.obtainMessage(MsgTypeEnum.call_in_main.ordinal(), runable);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Builds the outgoing JSON and queues it on the main thread. Entries queued while not in the
     * room wait there and are sent by sendCacheMsg, which runs only when a join ack arrives after
     * an earlier successful join.
     */
    public void sendStreamMsg(final String mtype, final String targetid, final String message, final String save, SendListener listener) {

        if (!isInit) {
            return;
        }
        try {
            final JSONObject data = new JSONObject();

            // generateUuid reads mJoininfo, so joinRoom must have been called before any send.
            final String uuid = generateUuid(mJoininfo.getUser().getUserId());
            data.put("uuid", uuid);
            // Put after generateUuid has incremented mIndex, so this value matches the index
            // inside the uuid.
            data.put("index", mIndex);
            data.put("mtype", mtype);
            data.put("targetid", targetid);
            data.put("message", message);
            data.put("save", save);

            final MsgCacheData cacheData = new MsgCacheData();
            cacheData.setId(uuid);
            cacheData.setData(data);
            cacheData.setListerner(listener);


            LogUtils.getInstance().e("Channel:", "stream add queue:" + data.toString() + " uuid:" + uuid);

            callInMainLoop(new Runnable() {
                @Override
                public void run() {
                    // Added before the room check so the entry is kept for a later resend even
                    // when it cannot be sent now.
                    mSendMsgCacheDatas.add(cacheData);
                    if (mSocket == null || !mIsInroom) {
                        return;
                    }
                    sendStreamMsg(cacheData);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Empty targetid and save "0", with mtype "stream".
     */
    public void sendBroadCastMsg(String message, SendListener listener) {
        sendStreamMsg("stream", "", message, "0", listener);
    }

    /**
     * Same as a broadcast except that targetid names one receiver.
     */
    public void sendDirectionalMsg(String message, String targetId, SendListener listener) {
        sendStreamMsg("stream", targetId, message, "0", listener);
    }

    /**
     * Joins user id, role, the incremented index and the current millis with underscores; for
     * example, user u1 with role R on the third message gives u1_R_3_ followed by the time.
     */
    private String generateUuid(String userid) {
        mIndex++;

        StringBuilder builder = new StringBuilder();
        builder.append(userid).append("_").append(mJoininfo.getUser().getUserRole()).append("_").append(mIndex).append("_").append(System.currentTimeMillis());

        return builder.toString();
    }

    /**
     * Asks for room history only while connected; a JSON object reply is handed to
     * dealHistoryMessage on the main thread, and any other reply is only logged.
     */
    private void sendGetHistoryMsg() {
        if (mSocket == null) {
            return;
        }
        if (mIsConnect) {
            mSocket.emit("history_message", new JSONObject(),
                    new Ack() {
                        @Override
                        public void call(Object... args) {
                            if (args.length > 0
                                    && args[0] instanceof JSONObject) {
                                final JSONObject obj = (JSONObject) args[0];
                                callInMainLoop(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealHistoryMessage(obj.toString());

                                    }
                                });
                            } else {
                                Logger.e(getClass().getName(), "Channel:get history_message error!");
                            }

                        }

                    });
        }
    }


    /**
     * Requests the messages after mCurrentUUID. mIsCaching is set before the emit so that stream
     * events arriving before the ack are held; the ack payload is ignored and only triggers
     * notifyCacheMsg.
     */
    private void sendGetCacheMsg() {

        if (mSocket == null) {
            return;
        }
        if (mIsConnect) {

            try {

                LogUtils.getInstance().e("", "Channel:stream send cache:" + mCurrentUUID);
                final JSONObject msg = new JSONObject();
                msg.put("uuid", mCurrentUUID);
                mIsCaching = true;
                mSocket.emit("cache_message", msg,
                        new Ack() {
                            @Override
                            public void call(Object... args) {
                                callInMainLoop(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyCacheMsg();
                                    }
                                });
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Clears the flag first so that onStream processes the held messages instead of holding them
     * again; the held list is cleared only by clearCache and resetParas.
     */
    private void notifyCacheMsg() {
        LogUtils.getInstance().e("", "Channel:callback stream send cache:" + mCurrentUUID);
        mIsCaching = false;
        for (String msg : mRecvNotifyMsgCache) {
            onStream(msg);
        }
    }

    /**
     * Resends every entry still in mSendMsgCacheDatas, including acked entries that are queued
     * behind an unacked one.
     */
    private void sendCacheMsg() {
        if (mSocket == null) {
            return;
        }
        if (mIsConnect) {

            LogUtils.getInstance().e("", "Channel:stream send cache list");

            ReportManager.reportResendCacheMessage(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), mSendMsgCacheDatas.size());

            for (MsgCacheData data : mSendMsgCacheDatas) {
                sendStreamMsg(data);
            }
        }
    }

    public void registeMsgListener(String from, RecvListener listener) {
        addRecvListener(from, listener);
    }

    public void unRegisteMsgListener(String from, RecvListener listener) {
        removeRecvListener(from, listener);

    }

    /**
     * Runs on the connect event and directly from joinRoom. The mIsConnect guard sends
     * authenticate once per connection, and the reply comes back as the authenticated or
     * unauthenticated event.
     */
    private void onConnect() {

        if (!isInit || mMainHandler == null) {
            return;
        }

        // Cancels any long_disconnect timer set by onDisconnect, since the link is back.
        mMainHandler.removeMessages(MsgTypeEnum.long_disconnect.ordinal());
        if (!mIsConnect) {
            mIsConnect = true;

            LogUtils.getInstance().e("Channel:", "connected!");
            Logger.d("Channel:on connect");
            try {
                final JSONObject msg = new JSONObject();
                msg.put("token", mJoininfo.getUser().getUserToken());
                msg.put("room", mJoininfo.getClassInfo().getClassID());
                msg.put("instid", mJoininfo.getClassInfo().getInstitutionID());
                // mIsJoined true means a reconnect, so it is reported with count 2 instead of 1.
                if (mIsJoined) {
                    ReportManager.reportChannelJoinRoom(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), 2);
                }

                mSocket.emit("authenticate", msg);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Marks the client as disconnected and out of the room, tells listeners with a connectstate
     * disconnect JSON, and starts the retry logic.
     */
    private void onDisconnect() {
        Logger.d("Channel:disconnect");

        LogUtils.getInstance().e("Channel:", "disconnect!");

        // Arms the three-minute long_disconnect timer only when a joined client was in the room;
        // its payload is "" so it takes the String path in handleMessage.
        if (mIsJoined && mIsInroom && mMainHandler != null) {

            ReportManager.reportChannelDisconnect(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID());
            Message msg = Message.obtain(mMainHandler, MsgTypeEnum.long_disconnect.ordinal(), "");
            mMainHandler.sendMessageDelayed(msg, DISCONNECT_MAX_TIME);
        }
        mIsConnect = false;
        mIsInroom = false;
        notifyRecvListener("Stream", "{\"api\":\"connectstate\",\"type\":\"disconnect\"}");
        tryReconnect("the connection disconnected");
    }

    /**
     * Counts failures only before the first successful join. Starting from 5, errors one to five
     * lower the count to 0, and the sixth disconnects and reports "connect error!" to the join
     * callback on the main thread.
     */
    private void onConnectError() {

        mIsConnect = false;

        LogUtils.getInstance().e("Channel:", "connected error!");

        if (!mIsJoined) {
            if (mConnectCount > 0) {
                mConnectCount--;
            } else {
                if (mJoinCallBack != null) {

                    Logger.d("Channel:connect error to maxcount");
                    LogUtils.getInstance().e("Channel:", "connect error to maxcount!");
                    callInMainLoop(new Runnable() {
                        @Override
                        public void run() {
                            mSocket.disconnect();

                            MsgResultBase ret = new MsgResultBase();
                            ret.setSuccess(false);
                            ret.setErrorMsg("connect error!");

                            ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), 1, 1001);

                            if (mJoinCallBack != null) {
                                mJoinCallBack.OnResponse(ret);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the authenticated event and sends join_room with the user and class fields plus
     * fixed playmode, device and classmode values.
     */
    private void onAuthenticate() {
        try {
            JSONObject joinmsg = new JSONObject();
            joinmsg.put("username", mJoininfo.getUser().getUserName());
            joinmsg.put("room", mJoininfo.getClassInfo().getClassID());
            joinmsg.put("userid", mJoininfo.getUser().getUserId());
            joinmsg.put("role", mJoininfo.getUser().getUserRole());
            joinmsg.put("avatar", mJoininfo.getUser().getAvatar());
            joinmsg.put("playmode", 1);
            joinmsg.put("device", 4);
            joinmsg.put("classmode", "1000");
            LogUtils.getInstance().e("Channel:", "authenticate success!" + joinmsg);
            mSocket.emit("join_room", joinmsg,
                    new Ack() {
                        @Override
                        public void call(Object... args) {
                            // A JSON object ack is reported with result 0 and parsed by
                            // dealJoinRoomAck; any other ack is only reported with result 1, so
                            // the join callback is not called.
                            if (args.length > 0
                                    && args[0] instanceof JSONObject) {
                                final JSONObject obj = (JSONObject) args[0];
                                callInMainLoop(new Runnable() {
                                    @Override
                                    public void run() {
                                        int joincount = 1;
                                        if (mIsJoined) {
                                            joincount = 2;
                                        }
                                        ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), joincount, 0);
                                        dealJoinRoomAck(obj.toString());

                                    }
                                });
                            } else {
                                callInMainLoop(new Runnable() {
                                    @Override
                                    public void run() {
                                        int joincount = 1;
                                        if (mIsJoined) {
                                            joincount = 2;
                                        }
                                        ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), joincount, 1);

                                    }
                                });
                                Logger.e(getClass().getName(), "Channel:get history_message error!");
                            }

                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows a toast and logs; the join callback is not called here.
     */
    private void onAuthenticateFail() {
        ToastUtils.show(context, "授权失败");
        Logger.d("Channel:authenticate failed");
        LogUtils.getInstance().e("Channel:", "authenticate failed!");
    }

    /**
     * Called after each disconnect. Before the first successful join, it reconnects while retries
     * remain and then reports the given error text to the join callback; after a join it takes no
     * action.
     */
    private void tryReconnect(String error) {

        if (!isInit && mSocket == null) {
            return;
        }

        if (!mIsJoined) {

            if (mConnectCount > 0) {
                Logger.d("Channel:try reconnect");
                LogUtils.getInstance().e("Channel:", "try reconnect!");
                mSocket.connect();
                // Logs the attempt number: with the count at 5 it logs 1, and with the count at 1
                // it logs 5.
                Logger.d(String.format("第 %s 次连接失败，重新连接。", 5 - mConnectCount + 1));
                mConnectCount--;
            } else {
                if (mJoinCallBack != null) {

                    Logger.d("Channel:try reconnect to maxcount");
                    LogUtils.getInstance().e("Channel:", "try reconnect to maxcount!");
                    callInMainLoop(new Runnable() {
                        @Override
                        public void run() {

                            MsgResultBase ret = new MsgResultBase();
                            ret.setSuccess(false);
                            ret.setErrorMsg(error);

                            ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(), mJoininfo.getClassInfo().getClassID(), mJoininfo.getClassInfo().getInstitutionID(), 1, 1001);

                            if (mJoinCallBack != null) {
                                mJoinCallBack.OnResponse(ret);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Another member's join_room event; it updates the online count and, for the teacher, the
     * teacher state.
     */
    private void onJoinRoom(String msg) {
        try {
            LogUtils.getInstance().e("Channel:", "on join room:" + msg);
            dealMemberCountChanged(new JSONObject(msg), "join");
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private void onLeaveRoom(String msg) {
        try {
            LogUtils.getInstance().e("Channel:", "on leave room:" + msg);
            dealMemberCountChanged(new JSONObject(msg), "leave");
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The payload is ignored; listeners get a forceexit JSON with type exitnow.
     */
    private void onForceExit(String msg) {
        notifyRecvListener("Stream", String.format("{\"api\":\"forceexit\",\"type\":\"%s\"}", "exitnow"));
        LogUtils.getInstance().e("Channel:", "on force exit");
    }

    private void onOffline(String msg) {
        try {
            LogUtils.getInstance().e("Channel:", "on offline:" + msg);
            dealMemberCountChanged(new JSONObject(msg), "offline");
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    /**
     * Marks the acked entry and takes its listener, then pops acked entries from the head only
     * when the match was the head. With a queue of A, B and C, acking B marks it and removes
     * nothing; acking A then removes A and B, leaving C. An unknown uuid changes nothing.
     */
    private void dealStreamAck(String uuid, Object from) {
        MsgResultBase ret = new MsgResultBase();
        ret.setCallBackData(from);
        ret.setSuccess(true);

        int index = 0;
        SendListener listener = null;
        for (MsgCacheData data : mSendMsgCacheDatas) {
            if (data.getId().equals(uuid)) {
                listener = data.getListerner();
                data.setmHaveCallBack(true);
                break;
            }
            index++;
        }

        if (index == 0 && mSendMsgCacheDatas.size() > 0) {
            MsgCacheData data = mSendMsgCacheDatas.get(0);
            while (data != null && data.ismHaveCallBack()) {
                mSendMsgCacheDatas.remove(0);
                if (mSendMsgCacheDatas.size() > 0) {
                    data = mSendMsgCacheDatas.get(0);
                } else {
                    data = null;
                }
            }
        }

        // The result always reports success and carries the raw ack as its callback data.
        if (listener != null) {
            listener.OnResponse(ret);
        }
    }

    /**
     * Handles events whose payload is a String; events that arrive without arguments get "" and
     * also come here.
     */
    protected void dealMainLoopOnMsg(MsgTypeEnum type, String msg) {
        switch (type) {
            case connect:
                onConnect();
                break;
            case disconnect:
                onDisconnect();
                break;
            // connect_error reaches onConnectError from here or from dealMainLoogMsg, depending on
            // whether its payload was a String.
            case connect_error:
                onConnectError();
                break;
            case authenticate:
                onAuthenticate();
                break;
            case authenticate_fail:
                onAuthenticateFail();
                break;

            case join_room:
                onJoinRoom(msg);
                break;
            case leave_room:
                onLeaveRoom(msg);
                break;
            case offline:
                onOffline(msg);
                break;
            case stream:
                onStream(msg);
                break;
            case force_exit:
                onForceExit(msg);
                break;
            case long_disconnect:
                onLongDisconnect();
                break;
            default:
                break;
        }
    }

    /**
     * Fires three minutes after a disconnect while in the room unless a connect has cancelled it,
     * and passes a fixed message to the listener when one is set.
     */
    private void onLongDisconnect() {
        Logger.e("长时间掉线，可能会导致消息丢失");
        LogUtils.getInstance().e("Channel", "长时间掉线，可能会导致消息丢失");
        if (mLongDisconnectCallBack != null) {
            mLongDisconnectCallBack.onLongDisconnect("long disconnect that will cause to lose message!");
        }
    }

    /**
     * Only Long payloads are recorded as channel delay values.
     */
    private void onPong(Object data) {
        if (data instanceof Long) {
            QualityStateManager.getInstance().addChannelDelayValue((Long) data);
        }
    }


    /**
     * Handles non-String payloads; only connect_error, error and pong are acted on, and any other
     * type with such a payload is ignored.
     */
    protected void dealMainLoogMsg(MsgTypeEnum type, Object msg) {
        switch (type) {

            case connect_error:
                onConnectError();
                break;
            case error:
                dealError(msg);
                break;
            case pong:
                onPong(msg);
                break;
            default:
                break;
        }
    }

    /**
     * msg.what is decoded back to MsgTypeEnum by ordinal. String payloads go to dealMainLoopOnMsg,
     * call_in_main runs its Runnable, and everything else goes to dealMainLoogMsg.
     */
    private void initMainHandler() {
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            mMainHandler = new Handler(looper, new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    MsgTypeEnum type = MsgTypeEnum.values()[msg.what];
                    if (msg.obj instanceof String) {
                        String obj = (String) msg.obj;
                        dealMainLoopOnMsg(type, obj);
                    } else {

                        if (type == MsgTypeEnum.call_in_main) {
                            Runnable runable = (Runnable) msg.obj;
                            runable.run();
                        } else {
                            dealMainLoogMsg(type, msg.obj);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Error events are only logged.
     */
    private void dealError(Object msg) {
        LogUtils.getInstance().e("Channel:", "erro :" + msg);
    }

    /**
     * Returns false for a uuid already seen. Otherwise it purges entries further than the window
     * from this message's time, stores the uuid and makes it mCurrentUUID. With a window of 180000
     * and a new time of 500000, a stored 300000 is removed while 400000 stays.
     */
    private boolean addRecvCache(String from, String unixtime) {
        boolean isNewMsg = false;

        long time;
        try {
            time = Long.parseLong(unixtime);
        } catch (NumberFormatException e) {
            // A missing or unparsable unixtime counts as 0, which purges every stored entry more
            // than the window away from 0.
            time = 0;
        }

        if (mRecvMsgCacheDatas.containsKey(from)) {
            isNewMsg = false;
        } else {
            // drop entries older than the cache window
            Iterator<String> keys = mRecvMsgCacheDatas.keySet().iterator();
            while (keys.hasNext()) {
                long temp = mRecvMsgCacheDatas.get(keys.next());
                if (Math.abs(time - temp) > mCacheTime) {
                    keys.remove();
                }
            }

            mRecvMsgCacheDatas.put(from, time);
            mCurrentUUID = from;
            isNewMsg = true;
        }

        return isNewMsg;
    }


    /**
     * Parses one stream payload from a live event, a history entry or a cache replay; mtype
     * "stream" forwards its message field and mtype "class" goes to dealClassMsg, while any other
     * mtype, with "message" as the default, is ignored.
     */
    private void onStream(String msg) {
        try {
            final JSONObject js = new JSONObject(msg);
            String uuid = js.optString("uuid", "");
            String index = js.optString("index", "");
            LogUtils.getInstance().e("Channel:", "stream notify " + msg);
            // Holding happens before deduplication, so held messages are checked against the uuid
            // cache only when they are replayed.
            if (mIsCaching && (!js.has("cache") || js.optInt("cache") != 1)) {
                mRecvNotifyMsgCache.add(msg);
                return;
            }

            String mtype = js.optString("mtype", "message");
            String unixtime = js.optString("unixtime");
            String message = js.optString("message", "");

            // Messages without a uuid skip deduplication and are always processed.
            if (!uuid.isEmpty()) {
                if (!addRecvCache(uuid, unixtime)) {
                    LogUtils.getInstance().e("Channel:", "stream notify deprecated" + msg);
                    return;
                }
            }


            if (mtype.equals("stream") && !TextUtils.isEmpty(message)) {
                notifyRecvListener("Stream", message);
            } else if (mtype.equals("class")) {
                dealClassMsg(message, unixtime);
            }

        } catch (JSONException e) {
            LogUtils.getInstance().e("Channel:", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A non-zero code returns without calling the join callback. On a rejoin it fetches cached
     * messages and resends the queue; on a first join it reports success and then fetches history.
     */
    private void dealJoinRoomAck(String msg) {
        LogUtils.getInstance().e("Channel:", "deal room ack:" + msg);
        MsgAckJoinRoom obj = Json.get().toObject(msg, MsgAckJoinRoom.class);
        if (0 != obj.getCode()) {
            LogUtils.getInstance().e("Channel:", "deal room ack:ret code is not ok");
            return;
        }

        if (mIsJoined) {

            sendGetCacheMsg();
            sendCacheMsg();
        }
        TimeUtils.updateTimeError(obj.getData().getUnixtime());
        mIsInroom = true;
        notifyRecvListener("Stream", "{\"api\":\"connectstate\",\"type\":\"connect\"}");
        if (!mIsJoined) {
            MsgResultBase ret = new MsgResultBase();
            ret.setSuccess(true);
            if (mJoinCallBack != null) {
                mJoinCallBack.OnResponse(ret);
            }

            sendGetHistoryMsg();
        }

        notifyMembercountChanged(obj.getData().getOnlinecounts());

        // Set last so that every check above still sees whether this ack is the first join.
        mIsJoined = true;

        Logger.d("Channel:join msg: " + msg);

    }

    /**
     * Parses the reply and keeps nothing; any exception is printed.
     */
    private void dealLeaveRoomAck(String msg) {
        LogUtils.getInstance().e("Channel:", "deal leave room ack:" + msg);
        try {
            MsgAckJoinRoom obj = Json.get().toObject(msg, MsgAckJoinRoom.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message field holds its own JSON; cmdtype start or end becomes startclass or endclass
     * with its roomId and the outer unixtime, and other cmdtypes are ignored.
     */
    private void dealClassMsg(String msg, String time) {
        try {
            final JSONObject js = new JSONObject(msg);
            String roomId = js.optString("roomId", "");
            String cmdtype = js.optString("cmdtype", "");
            if (cmdtype.equals("start")) {
                notifyRecvListener("Stream", String.format("{\"api\":\"startclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, time));
            } else if (cmdtype.equals("end")) {
                notifyRecvListener("Stream", String.format("{\"api\":\"endclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, time));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isMe(String userid) {
        return mJoininfo.getUser().getUserId().equals(userid);
    }

    /**
     * Skips the count update for this user's own events; a missing userid becomes "0", and the
     * teacher check runs even for the user's own id.
     */
    private void dealMemberCountChanged(JSONObject js, String type) {
        String userid = js.optString("userid", "0");
        if (!isMe(userid)) {
            notifyMembercountChanged(js.optInt("onlinecounts", 0));
        }

        if (userid.equals(mJoininfo.getClassInfo().getTeacherID())) {

            notifyRecvListener("Stream", String.format("{\"api\":\"teacherstate\",\"type\":\"%s\"}", type));
        }

    }

    /**
     * Counts of 0 or less are dropped, so a missing onlinecounts sends nothing; 12 becomes
     * {"api":"onlinecount","count":12}.
     */
    private void notifyMembercountChanged(int count) {
        if (count > 0) {
            notifyRecvListener("Stream", String.format("{\"api\":\"onlinecount\",\"count\":%d}", count));
        }
    }

    //channel信息中获取房间号
    private String getRoomId(String channel) {
        // Returns the text after the first comma-separated part that starts with roomId=, or ""
        // when there is none; for example, a=1,roomId=42 gives 42.
        String roomid = "";
        String[] strs = channel.split(",");

        for (String str : strs) {
            if (str.indexOf("roomId=") == 0) {
                roomid = str.substring("roomId=".length());
                break;
            }
        }

        return roomid;
    }

    /**
     * Replays each history_list entry through onStream, so deduplication and the uuid cache apply
     * to them. A missing data object does nothing, and a missing history_list throws, which is
     * caught and printed.
     */
    private void dealHistoryMessage(String data) {

        try {
            JSONObject js = new JSONObject(data);
            js = js.optJSONObject("data");
            if (js != null) {
                JSONArray history = js.getJSONArray("history_list");
                for (int i = 0, c = history.length(); i < c; i++) {
                    String msg = history.optString(i);
                    onStream(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates a websocket-only socket and registers one EmitterListener per event type without
     * connecting. The server's authenticated and unauthenticated events map to authenticate and
     * authenticate_fail, and connect_timeout shares the connect_error listener. It returns false
     * when mUrl cannot be parsed.
     */
    private boolean onListenKeyMsg() {

        try {
            IO.Options opts = new IO.Options();

            opts.transports = new String[]{"websocket"};
            mSocket = IO.socket(mUrl, opts);

            EmitterListener listener = new EmitterListener(MsgTypeEnum.connect);
            mRecvListener.put(MsgTypeEnum.connect, listener);
            mSocket.on("connect", listener);

            listener = new EmitterListener(MsgTypeEnum.disconnect);
            mRecvListener.put(MsgTypeEnum.disconnect, listener);
            mSocket.on("disconnect", listener);

            listener = new EmitterListener(MsgTypeEnum.connect_error);
            mRecvListener.put(MsgTypeEnum.connect_error, listener);
            mSocket.on("connect_error", listener);
            mSocket.on("connect_timeout", listener);

            listener = new EmitterListener(MsgTypeEnum.error);
            mRecvListener.put(MsgTypeEnum.error, listener);
            mSocket.on("error", listener);

            listener = new EmitterListener(MsgTypeEnum.pong);
            mRecvListener.put(MsgTypeEnum.pong, listener);
            mSocket.on("pong", listener);

            listener = new EmitterListener(MsgTypeEnum.authenticate);
            mRecvListener.put(MsgTypeEnum.authenticate, listener);
            mSocket.on("authenticated", listener);

            listener = new EmitterListener(MsgTypeEnum.authenticate_fail);
            mRecvListener.put(MsgTypeEnum.authenticate_fail, listener);
            mSocket.on("unauthenticated", listener);

            listener = new EmitterListener(MsgTypeEnum.join_room);
            mRecvListener.put(MsgTypeEnum.join_room, listener);
            mSocket.on("join_room", listener);

            listener = new EmitterListener(MsgTypeEnum.leave_room);
            mRecvListener.put(MsgTypeEnum.leave_room, listener);
            mSocket.on("leave_room", listener);

            listener = new EmitterListener(MsgTypeEnum.offline);
            mRecvListener.put(MsgTypeEnum.offline, listener);
            mSocket.on("offline", listener);

            listener = new EmitterListener(MsgTypeEnum.stream);
            mRecvListener.put(MsgTypeEnum.stream, listener);
            mSocket.on("stream", listener);

            listener = new EmitterListener(MsgTypeEnum.force_exit);
            mRecvListener.put(MsgTypeEnum.force_exit, listener);
            mSocket.on("force_exit", listener);

        } catch (URISyntaxException e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }


    /**
     * Removes the same listener instances that were registered, then nulls mSocket and clears the
     * map, so it needs a non-null socket.
     */
    private void offListenKeyMsg() {

        mSocket.off("connect", mRecvListener.get(MsgTypeEnum.connect));
        mSocket.off("disconnect", mRecvListener.get(MsgTypeEnum.disconnect));

        mSocket.off("connect_error", mRecvListener.get(MsgTypeEnum.connect_error));
        mSocket.off("connect_timeout", mRecvListener.get(MsgTypeEnum.connect_error));

        mSocket.off("error", mRecvListener.get(MsgTypeEnum.error));

        mSocket.off("pong", mRecvListener.get(MsgTypeEnum.pong));

        mSocket.off("authenticated", mRecvListener.get(MsgTypeEnum.authenticate));
        mSocket.off("unauthenticated", mRecvListener.get(MsgTypeEnum.authenticate_fail));

        mSocket.off("join_room", mRecvListener.get(MsgTypeEnum.join_room));
        mSocket.off("leave_room", mRecvListener.get(MsgTypeEnum.leave_room));
        mSocket.off("offline", mRecvListener.get(MsgTypeEnum.offline));
        mSocket.off("stream", mRecvListener.get(MsgTypeEnum.stream));
        mSocket.off("force_exit", mRecvListener.get(MsgTypeEnum.force_exit));

        mSocket = null;
        mRecvListener.clear();
    }

    /**
     * Runs on the socket library's thread and only forwards events to the main handler, tagged
     * with the type it was created for.
     */
    private class EmitterListener implements io.socket.emitter.Emitter.Listener {

        private MsgTypeEnum mType;

        public EmitterListener(MsgTypeEnum type) {
            super();
            this.mType = type;
        }

        @Override
        public void call(Object... args) {
            if (args.length > 0) {
                LogUtils.getInstance().e("SOCKET IO ORIGINAL DATA ===>>", mType + "|" + args[0]);
                // JSON objects are turned into Strings so they take the String path in
                // handleMessage; other payloads, such as a Long for pong, stay as Objects.
                if (args[0] instanceof JSONObject) {
                    JSONObject obj = (JSONObject) args[0];
                    sendToMainLoop(mType, obj.toString());
                } else {
                    sendToMainLoop(mType, args[0]);
                }
            } else {
                sendToMainLoop(mType, "");
            }

        }

    }

    /**
     * The overload chosen does not affect routing, because handleMessage checks the runtime type
     * of obj.
     */
    private void sendToMainLoop(MsgTypeEnum type, String msg) {
        if (mMainHandler != null) {
            Message message = mMainHandler.obtainMessage(type.ordinal(), msg);
            mMainHandler.sendMessage(message);
        }
    }

    private void sendToMainLoop(MsgTypeEnum type, Object msg) {
        if (mMainHandler != null) {
            Message message = mMainHandler.obtainMessage(type.ordinal(), msg);
            mMainHandler.sendMessage(message);
        }
    }

    /**
     * Resets the join flags, the counter, the socket reference and the retry count; the send queue
     * and the uuid cache are cleared by enterInit instead.
     */
    private void resetParas() {
        mRecvNotifyMsgCache.clear();
        mIsJoined = false;
        mIsInroom = false;
        mIsConnect = false;
        mJoinCallBack = null;
        mIndex = 0;
        mSocket = null;
        mConnectCount = 5;
    }

    /**
     * Ignores an empty key or a null listener, and ignores a listener already registered under
     * that key by equals, which is logged.
     */
    private void addRecvListener(String from, RecvListener listener) {
        if (TextUtils.isEmpty(from) || listener == null) {
            return;
        }

        if (mRecvListenerMap.containsKey(from)) {
            List<RecvListener> temp = mRecvListenerMap.get(from);
            for (RecvListener ls : temp) {
                if (ls.equals(listener)) {
                    Logger.e(ls.toString());
                    return;
                }
            }
        }

        if (mRecvListenerMap.containsKey(from)) {
            mRecvListenerMap.get(from).add(listener);
        } else {
            List<RecvListener> temp = new ArrayList<MsgChannelManager.RecvListener>();
            temp.add(listener);
            mRecvListenerMap.put(from, temp);
        }

    }

    /**
     * Matches by identity, unlike addRecvListener, removes only the first match, and drops the key
     * once its list is empty.
     */
    private void removeRecvListener(String from, RecvListener listener) {
        if (TextUtils.isEmpty(from) || listener == null) {
            return;
        }

        if (mRecvListenerMap.containsKey(from)) {
            List<RecvListener> temp = mRecvListenerMap.get(from);
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                if (listener == temp.get(i)) {
                    temp.remove(i);
                    break;
                }
            }
            if (temp.size() == 0) {
                mRecvListenerMap.remove(from);
            }
        }
    }

    /**
     * Calls listeners synchronously, in registration order, on the caller's thread; it does
     * nothing before init or after uninit.
     */
    private void notifyRecvListener(String from, String msg) {
        if (!isInit) {
            return;
        }
        if (mRecvListenerMap.containsKey(from)) {
            List<RecvListener> temp = mRecvListenerMap.get(from);
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                if (temp.get(i) != null) {
                    temp.get(i).onReceive(msg);
                }
            }
        }
    }

    /**
     * Empties each list and then the map, removing every receive listener.
     */
    private void resetRecvListener() {
        Collection<List<RecvListener>> temps = mRecvListenerMap.values();
        for (List<RecvListener> temp : temps) {
            temp.clear();
        }
        mRecvListenerMap.clear();
    }

    /**********************类型***********************/
    public enum MsgChannelStatus {
        NONE,
        READY,
        ERROR,
        CONNECTING,
        RECONNECTING,
        CONNECTED,
        DISCONNECTED,
        AUTHENTICATING,
        AUTHENTICATED,
        AUTHENTICATE_FAIL,
        JOINING,
        JOINED,
        LEAVEED,
        GETING_HISTORY,
        GETED_HISTORY;
    }

    public enum MsgTypeEnum {
        /**
         * Ordinals double as Message.what codes and are decoded with values(), so every message
         * posted to mMainHandler must use one of these ordinals.
         */
        connect,
        disconnect,
        connect_error,
        authenticate,
        authenticate_fail,
        join_room,
        leave_room,
        offline,
        stream,
        force_exit,
        pong,
        error,
        call_in_main,
        long_disconnect
    }

    /**
     * Receives success after a first join_room ack with code 0, or failure from joinRoom's checks
     * or once the retries are used up.
     */
    public interface JoinListener {
        public void OnResponse(MsgResultBase ack);

    }

    /**
     * Called on the main thread by onLongDisconnect when it is set.
     */
    public interface LongDisconnectListener {
        public void onLongDisconnect(String msg);

    }

    /**
     * Called by dealStreamAck with a success result that carries the server's ack for that
     * message.
     */
    public interface SendListener {
        public void OnResponse(MsgResultBase ack);

    }

    /**
     * Receives the JSON strings built in this class or the raw message field of stream messages.
     */
    public interface RecvListener {
        public void onReceive(String msg);

    }
}
