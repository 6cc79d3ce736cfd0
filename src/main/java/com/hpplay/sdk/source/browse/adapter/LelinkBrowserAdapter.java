/*
 * Discovers Lelink devices through a JmDNSBrowerHandler and keeps devices added through
 * addAliveInfo checked for reachability. Discovery results pass through LelinkServiceListener,
 * which flags them connected and forwards them to the caller's listener. A main-looper Handler
 * posts a tick with msgWhat. Each tick runs a LelinkCheckTask, which opens a short TCP connection
 * to every device's IP and port, reports all entries through serviceAlive, and then calls
 * sendKeepAlive to post the next tick. pause() stops discovery only; destroy() detaches the
 * discovery listener and clears the handler and the list, ending the polling.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.impl.BestChoiceAdapter;
import com.hpplay.sdk.source.browse.impl.BrowseListener;
import com.hpplay.sdk.source.browse.impl.JmDNSBrowerHandler;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class LelinkBrowserAdapter extends BestChoiceAdapter {
    private static final String TAG = "LelinkBrowserAdapter";
    private int msgWhat = 300;

    private Context context;

    private Handler handler;

    private LelinkServiceListener serviceListener;

    private JmDNSBrowerHandler browserHandler;

    private BrowseListener listener;

    private int keepAliveCount = 30;//保活时间
    /**
     * Random 0–99 chosen once per instance; it appears only in the tick log line.
     */
    int randomId = 0;

    private int keepAliveDelay = 30 * 1000;

    /**
     * Declared as List but holding a CopyOnWriteArrayList, so the worker's iteration sees a
     * snapshot while the main thread adds entries.
     */
    private List<BrowseInfo> aliveList;

    public LelinkBrowserAdapter(Context context) {
        LeLog.d(TAG, " new lelink adpter ");
        this.context = context;
        randomId = new Random().nextInt(100);
        aliveList = new CopyOnWriteArrayList<>();
        serviceListener = new LelinkServiceListener(this);
        handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msgWhat == msg.what) {
                    // An empty list skips the check but still reposts, keeping the loop running
                    // until destroy.
                    if (aliveList != null && aliveList.size() > 0) {
                        LeLog.d(TAG, "---handler lelink ---" + randomId);
                        LelinkCheckTask checkTask = new LelinkCheckTask();
                        // A new cached pool per tick; the regular next tick comes from
                        // onPostExecute once the round ends.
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
        // Removing every pending message keeps a single tick queued and resets the wait to 3 s.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(msgWhat, 3 * 1000);
    }

    /**
     * Holds the adapter through a WeakReference so the discovery handler's reference to this
     * listener does not keep the adapter reachable.
     */
    private static class LelinkServiceListener implements BrowseListener {
        private WeakReference<LelinkBrowserAdapter> adapterRef;

        public LelinkServiceListener(LelinkBrowserAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void serviceAdded(BrowseInfo info) {
            if (adapterRef == null) {
                return;
            }
            LelinkBrowserAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // Discovered devices are flagged connected before reaching the caller's listener.
            info.setConnected(true);
            adapter.listener.serviceAdded(info);
        }

        @Override
        public void serviceRemoved(BrowseInfo info) {

        }

        @Override
        public void serviceAlive(BrowseInfo info) {

        }
    }


    class LelinkCheckTask extends AsyncTask<List<BrowseInfo>, Integer, List<BrowseInfo>> {

        @Override
        protected List<BrowseInfo> doInBackground(List<BrowseInfo>... lists) {
            return checkAliveList(lists);
        }

        protected List<BrowseInfo> checkAliveList(List<BrowseInfo>... lists) {
            List<BrowseInfo> infos = lists[0];
            for (BrowseInfo info : infos) {
                try {
                    // A 200 ms gap before each probe; an interrupt is only logged.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
                // Probes the IP and port stored on the BrowseInfo; both online and connected
                // follow the result.
                boolean isAlive = checkConnect(info.getName(), info.getIp(), info.getPort());
                info.setOnline(isAlive);
                info.setConnected(isAlive);
            }
            // serviceAlive runs on the worker thread for every entry.
            if (listener != null) {
                for (BrowseInfo info : infos) {
                    listener.serviceAlive(info);
                }
            }
            return null;
        }

        /**
         * socket 短链接 检测设备是否在线
         */
        private boolean checkConnect(String name, String ip, int port) {
            Socket socket = null;
            boolean isConnect = false;
            try {
                Random r = new Random();
                int addr = r.nextInt(100);

                // Local port falls in 3571–3670 (nextInt(100) gives 0–99, plus 3571) and is bound
                // with address reuse to the address from HapplayUtils.getLoaclIp().
                addr = addr + 3570 + 1;
                socket = new Socket();
                socket.setReuseAddress(true);
                socket.setSoTimeout(2 * 1000);
                socket.bind(new InetSocketAddress(HapplayUtils.getLoaclIp(), addr));
                // Success means the connect finished within 3 s; any exception, bind failures
                // included, yields false, and the socket is closed in every case.
                socket.connect(new InetSocketAddress(ip, port), 3000);
                isConnect = true;
            } catch (Exception e) {
                LeLog.w(TAG, e);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        LeLog.w(TAG, e);
                    }
                }
            }
            LeLog.d(TAG, "name : " + name + " ip:" + ip
                    + " port:" + port + " type:Lelink isConnect:" + isConnect);
            return isConnect;
        }

        @Override
        protected void onPostExecute(List<BrowseInfo> browseInfos) {
            onAliveResult(browseInfos);
        }

        protected void onAliveResult(List<BrowseInfo> infos) {
            super.onPostExecute(infos);
            // Runs on the main thread after the round and posts the next tick.
            sendKeepAlive();
        }
    }

    private void sendKeepAlive() {
        if (handler != null) {
            LeLog.d(TAG, "send keepalive msg");
            // The delay is read before the counter changes. Trace: count 61 gives 61 s, then
            // resets to 10 and increments to 11, so the next delay is 11 s.
            keepAliveDelay = keepAliveCount * 1000;
            if (keepAliveCount > 60) {
                keepAliveCount = 10;
            }
            keepAliveCount++;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(msgWhat, keepAliveDelay);
        }
    }

    @Override
    public void addAliveInfo(BrowseInfo info) {
        LeLog.d(TAG, "start add alive info LELINK" + info.getName());
        // A duplicate returns without rescheduling; a new device pulls the next check to 3 s.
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
        this.listener = browseListener;
    }

    @Override
    public void start() {
        LeLog.d(TAG, "Lelink scan");
        // The discovery handler is created once and wired to serviceListener; later calls only
        // restart it.
        if (browserHandler == null) {
            browserHandler = new JmDNSBrowerHandler(context);
            browserHandler.setBrowseListener(serviceListener);
        }
        browserHandler.start();
    }

    @Override
    public void destroy() {
        if (browserHandler != null) {
            // This only detaches the discovery listener; pause() is what calls stop() on the
            // handler.
            browserHandler.removeListener();
        }
        if (aliveList != null) {
            aliveList.clear();
            aliveList = null;
        }
        // With the handler null, sendKeepAlive does nothing, so an in-flight task ends the loop
        // when it finishes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (serviceListener != null) {
            serviceListener = null;
        }
    }

    @Override
    public void pause() {
        if (browserHandler != null) {
            browserHandler.stop();
        }
    }
}
