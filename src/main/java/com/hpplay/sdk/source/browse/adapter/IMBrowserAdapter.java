/*
 * Polls a cloud status service to tell whether devices added through addAliveInfo are online.
 * Nothing here discovers devices; start() and pause() do nothing, so aliveList fills only from
 * outside callers. A main-looper Handler posts a tick with msgWhat. Each tick runs an ImCheckTask,
 * which POSTs one request per device to CloudAPI.GLSBRoot plus /GetTVListStatus, sets the online
 * flag from the reply, reports all entries through serviceAlive, and then calls sendKeepAlive to
 * post the next tick. destroy() clears the handler and the list, which stops the loop.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.impl.BestChoiceAdapter;
import com.hpplay.sdk.source.browse.impl.BrowseListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.store.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * im网络获取设备保活
 */
public class IMBrowserAdapter extends BestChoiceAdapter {

    private static final String TAG = "IMBrowserAdapter";

    private Context context;

    private Handler handler;

    private BrowseListener listener;

    private int msgWhat = 100;

    /**
     * Seconds for the next poll; it climbs from 30 to 61 and wraps back to 31, so intervals stay
     * within 30–61 s.
     */
    private int keepAliveCount = 30;//保活时间

    private int keepAliveDelay = 30 * 1000;

    /**
     * Copy-on-write, so the worker iterates a snapshot while the main thread adds; devices added
     * during a round wait for the next one.
     */
    private CopyOnWriteArrayList<BrowseInfo> aliveList;

    public IMBrowserAdapter(Context context) {
        this.context = context;
        aliveList = new CopyOnWriteArrayList<>();
        handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msgWhat == msg.what) {
                    // An empty list skips the task but still reposts, keeping the loop alive until
                    // destroy.
                    if (aliveList != null && aliveList.size() > 0) {
                        ImCheckTask checkTask = new ImCheckTask();
                        // A new cached pool per tick; the next regular tick is posted only after
                        // onPostExecute.
                        checkTask.executeOnExecutor(Executors.newCachedThreadPool(), aliveList);
                    } else {
                        sendKeepAlive();
                    }
                }
            }
        };
        // The first check fires 3 s after construction.
        scheduleKeepAlive();
    }

    void scheduleKeepAlive() {
        // The null check makes a call after destroy do nothing. Removing all messages keeps one
        // tick queued and brings the next check forward to 3 s.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(msgWhat, 3 * 1000);
        }
    }

    public void sendKeepAlive() {
        if (handler != null) {
            LeLog.d(TAG, "send keepalive msg");
            // The delay uses the count before it changes. Trace: count 61 gives a 61 s delay, then
            // resets to 30 and increments to 31, so the following delay is 31 s.
            keepAliveDelay = keepAliveCount * 1000;
            if (keepAliveCount > 60) {
                keepAliveCount = 30;
            }
            keepAliveCount++;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(msgWhat, keepAliveDelay);
        }
    }

    @Override
    public void addAliveInfo(BrowseInfo info) {
        LeLog.d(TAG, "start add alive info IM" + info.getName());
        // A duplicate returns early without rescheduling; only a new device pulls the next check
        // to 3 s.
        if (aliveList.size() > 0) {
            for (int i = 0; i < aliveList.size(); i++) {
                if (isSameService(aliveList.get(i), info)) {
                    return;
                }
            }
        }
        aliveList.add(info);
        scheduleKeepAlive();
    }

    private boolean isSameService(BrowseInfo info1, BrowseInfo info2) {
        // Equal non-null uids match; otherwise name and IP must both be equal, with two nulls
        // counting as equal.
        if (info1.getUid() != null && info2.getUid() != null
                && TextUtils.equals(info1.getUid(), info2.getUid())) {
            return true;
        }
        return TextUtils.equals(info1.getName(), info2.getName())
                && TextUtils.equals(info1.getIp(), info2.getIp());
    }

    @Override
    public void setBrowseListener(BrowseListener browseListener) {
        listener = browseListener;
    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (aliveList != null) {
            aliveList.clear();
            aliveList = null;
        }

        if (listener != null) {
            listener = null;
        }
    }


    class ImCheckTask extends AsyncTask<List<BrowseInfo>, Integer, List<BrowseInfo>> {
        /**
         * Appended to CloudAPI.GLSBRoot to form the status endpoint.
         */
        String statusPath = "/GetTVListStatus";

        @Override
        protected List<BrowseInfo> doInBackground(List<BrowseInfo>... params) {
            return checkAliveList(params);
        }

        @Override
        protected void onPostExecute(List<BrowseInfo> browseInfos) {
            onAliveResult(browseInfos);
        }

        protected boolean postTvStatus(String urlPath, String name, String deviceId) {
            try {
                // The body carries the caller uid from LeboUtil.getCUid, the session appkey and
                // token, and tvList. tvList is the array [{"u": deviceId}] embedded as a JSON
                // string, not as a nested array.
                JSONObject jo = new JSONObject();
                jo.put("uid", LeboUtil.getCUid(context));
                jo.put("appid", Session.getInstance().appkey);
                jo.put("token", Session.getInstance().mToken);

                JSONArray ja = new JSONArray();
                JSONObject j = new JSONObject();
                j.put("u", deviceId);
                ja.put(j);
                jo.put("tvList", ja.toString());

                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Two-second connect and read limits bound each device's check; a timeout lands in
                // the outer catch and returns false.
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(2000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-type", "text/html");
                connection.setRequestProperty("Accept-Charset", "utf-8");
                connection.setRequestProperty("contentType", "utf-8");
                connection.connect();
                // the token is kept out of the log
                LeLog.d(TAG, "----------->" + new JSONObject(jo, new String[]{"uid", "appid", "tvList"}).toString());
                LeLog.d(TAG, "  uid  " + LeboUtil.getCUid(context)
                        + " token   " + "***" + "    appid " + "2004");

                // The body is encoded with the platform default charset through getBytes().
                OutputStream os = connection.getOutputStream();
                os.write(jo.toString().getBytes());
                os.flush();
                os.close();
                int responseCode = connection.getResponseCode();
                // Any HTTP code other than 200 falls through to false.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    InputStream is = connection.getInputStream();
                    int readLength = 0;
                    // The reply is read in 32-byte chunks, and each chunk is decoded to a String
                    // on its own.
                    byte[] data = new byte[32];
                    StringBuffer getRp = new StringBuffer();
                    while ((readLength = is.read(data)) > -1) {
                        getRp.append(new String(data, 0, readLength));
                    }
                    LeLog.d("IMBrowserAdapterhttp", getRp.toString());
                    is.close();
                    // The reply text must contain 200 somewhere; then the device counts as online
                    // only when data.tvList[0].online reads as "true". A parse error, an empty
                    // tvList or any other value gives false.
                    if (getRp.toString().contains("200")) {
                        try {
                            JSONObject json = new JSONObject(getRp.toString());
                            JSONArray ary = json.getJSONObject("data").getJSONArray("tvList");
                            if (ary != null && ary.length() > 0) {
                                JSONObject itemJob = (JSONObject) ary.get(0);
                                String online = itemJob.getString("online");
                                if (TextUtils.equals(online, "true")) {
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                        return false;
                    }
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            return false;
        }

        protected List<BrowseInfo> checkAliveList(List<BrowseInfo>... lists) {
            List<BrowseInfo> infos = lists[0];
            for (BrowseInfo info : infos) {
                try {
                    // A 200 ms pause separates consecutive requests; an interrupt is only logged.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
                // The device id comes from the u extra.
                boolean isAlive = postTvStatus(CloudAPI.GLSBRoot + statusPath, info.getName(), (String) info.getExtras().get("u"));
                // Only the online flag is updated here; the connected flag keeps its earlier
                // value.
                info.setOnline(isAlive);
                LeLog.d(TAG, "im check ---------->" + isAlive + "  size " + infos.size());
            }
            // serviceAlive runs on the worker thread, once for every entry in the list.
            if (listener != null) {
                for (BrowseInfo info : infos) {
                    LeLog.d(TAG, "info  check out ---------->" + info.getName());
                    listener.serviceAlive(info);
                }
            }
            // The result is always null; it serves only to trigger onPostExecute.
            return null;
        }

        protected void onAliveResult(List<BrowseInfo> infos) {
            super.onPostExecute(infos);
            // Runs on the main thread after the round and schedules the next tick.
            sendKeepAlive();
        }

    }
}
