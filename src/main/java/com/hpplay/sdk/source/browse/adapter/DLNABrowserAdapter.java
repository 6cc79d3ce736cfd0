/*
 * Keeps DLNA devices checked for reachability. start() runs a DLNABrowserHandler, and the devices
 * it finds reach the caller's BrowseListener through serviceListener, while addAliveInfo() queues
 * devices into aliveList. A main-looper Handler drives a polling loop: a message with msgWhat
 * fires, a DlnaCheckTask probes each queued device by TCP connect on a worker thread and reports
 * every entry through serviceAlive, and on completion sendKeepAlive() posts the next message.
 * Every post first removes all pending messages, so one tick is queued at a time. destroy() nulls
 * the handler and aliveList, which ends the loop.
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
import com.hpplay.sdk.source.browse.impl.DLNABrowserHandler;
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

public class DLNABrowserAdapter extends BestChoiceAdapter {
    private static final String TAG = "DLNABrowserAdapter";

    private Context context;

    private BrowseListener listener;

    private DlnaServiceListener serviceListener;

    private DLNABrowserHandler browserHandler;

    private Handler handler;

    /**
     * Message code that marks a check tick; handleMessage ignores any other what value.
     */
    private int msgWhat = 200;

    /**
     * Seconds for the next poll interval; sendKeepAlive walks it from 30 up to 61, then wraps to
     * 11 and climbs again.
     */
    private int keepAliveCount = 30;//保活时间

    private int keepAliveDelay = 30 * 1000;

    /**
     * Copy-on-write, so the check task iterates a snapshot on its worker thread while the main
     * thread adds devices; entries added during a round are probed in the next one.
     */
    private CopyOnWriteArrayList<BrowseInfo> aliveList;

    public DLNABrowserAdapter(Context context) {
        this.context = context;
        aliveList = new CopyOnWriteArrayList<>();
        serviceListener = new DlnaServiceListener(this);
        handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With an empty list no task runs, but sendKeepAlive still reposts, so polling
                // goes on until destroy clears the handler.
                if (msgWhat == msg.what) {
                    if (aliveList != null && aliveList.size() > 0) {
                        DlnaCheckTask checkTask = new DlnaCheckTask();
                        // Each tick creates a new cached pool; the regular next tick is posted
                        // from onPostExecute after the whole round ends.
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
        // Removing all pending messages first leaves a single tick queued and replaces any longer
        // keep-alive delay with 3 s.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(msgWhat, 3 * 1000);
    }

    @Override
    public void addAliveInfo(BrowseInfo browseInfo) {
        LeLog.d(TAG, "start add alive info DLNA");
        // A duplicate by isSameService returns without touching the timer; a new device moves the
        // next check to 3 s from now.
        if (aliveList.size() > 0) {
            for (int i = 0; i < aliveList.size(); i++) {
                if (isSameService(aliveList.get(i), browseInfo)) {
                    return;
                }
            }
        }
        aliveList.add(browseInfo);
        scheduleKeepAlive();
    }

    public boolean isSameService(BrowseInfo info1, BrowseInfo info2) {
        // Uid wins when both sides have one; otherwise name plus IP decide, and TextUtils.equals
        // counts two nulls as equal. Example: uids "A" and "B" with equal names and IPs still
        // count as the same service through the fallback.
        if (info1.getUid() != null && info2.getUid() != null
                && TextUtils.equals(info1.getUid(), info2.getUid())) {
            return true;
        }
        return TextUtils.equals(info1.getName(), info2.getName())
                && TextUtils.equals(info1.getIp(), info2.getIp());
    }

    /**
     * Sits between DLNABrowserHandler and the caller's listener, holding the adapter through a
     * WeakReference so the handler's reference to this listener does not keep the adapter
     * reachable.
     */
    private static class DlnaServiceListener implements BrowseListener {
        private WeakReference<DLNABrowserAdapter> adapterRef;

        public DlnaServiceListener(DLNABrowserAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void serviceAdded(BrowseInfo info) {
            if (adapterRef == null) {
                return;
            }
            DLNABrowserAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // Freshly discovered devices are flagged connected before being forwarded.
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

    class DlnaCheckTask extends AsyncTask<List<BrowseInfo>, Integer, List<BrowseInfo>> {

        @Override
        protected List<BrowseInfo> doInBackground(List<BrowseInfo>... params) {
            return checkAliveList(params);
        }

        @Override
        protected void onPostExecute(List<BrowseInfo> browseInfos) {
            onAliveResult(browseInfos);
        }

        protected boolean checkConnect(String name, String ip, int port) {
            Socket socket = null;
            boolean isConnect = false;
            try {
                Random r = new Random();
                int addr = r.nextInt(100);
                // Local port is random in 3571–3670 (nextInt(100) yields 0–99, plus 3571), bound
                // to the address from HapplayUtils.getLoaclIp() with address reuse on.
                addr = addr + 3570 + 1;
                socket = new Socket();
                socket.setReuseAddress(true);
                socket.setSoTimeout(2 * 1000);
                socket.bind(new InetSocketAddress(HapplayUtils.getLoaclIp(), addr));
                // A connect that completes within 3 s is the whole liveness test; any exception,
                // including a bind failure, yields false, and the socket is closed either way.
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
            LeLog.d(TAG, "name " + name + " ip:" + ip
                    + " port:" + port + " type:DLNA isConnect:" + isConnect);
            return isConnect;
        }

        protected List<BrowseInfo> checkAliveList(List<BrowseInfo>... params) {
            List<BrowseInfo> infos = params[0];
            for (BrowseInfo browseInfo : infos) {
                try {
                    // A 200 ms pause before each probe spaces out the connections; an interrupt is
                    // only logged and the loop continues.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
                // Host and port are parsed from the dlna_location URL in the extras; entries
                // without it are skipped and keep their previous online and connected flags.
                String url = (String) browseInfo.getExtras().get("dlna_location");
                if (!TextUtils.isEmpty(url)) {
                    boolean isConn = checkConnect(browseInfo.getName(), HapplayUtils.getHost(url), HapplayUtils.getPort(url));
                    browseInfo.setOnline(isConn);
                    browseInfo.setConnected(isConn);
                }
            }
            // serviceAlive runs on the worker thread for every entry, probed or not.
            if (listener != null) {
                for (BrowseInfo browseInfo : infos) {
                    listener.serviceAlive(browseInfo);
                }
            }
            // The result is always null; onPostExecute uses the call only to schedule the next
            // round.
            return null;
        }

        protected void onAliveResult(List<BrowseInfo> infos) {
            super.onPostExecute(infos);
            // Runs on the main thread once the whole round has finished.
            sendKeepAlive();
        }
    }

    public void sendKeepAlive() {
        if (handler != null) {
            LeLog.d(TAG, "send keepalive msg");
            // The delay is taken before the counter moves. Trace: count 30 gives 30 s and becomes
            // 31; at 61 the delay is 61 s, the count resets to 10 and increments to 11, so the
            // next delay is 11 s.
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
    public void setBrowseListener(BrowseListener browseListener) {
        listener = browseListener;
        // If discovery was already started, the handler is given the caller's listener directly,
        // in place of serviceListener.
        if (browserHandler != null) {
            browserHandler.setBrowseListener(browseListener);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {
        // The handler is created once and wired to serviceListener; repeated calls only restart
        // it.
        if (browserHandler == null) {
            browserHandler = new DLNABrowserHandler(context);
            browserHandler.setBrowseListener(serviceListener);
        }
        browserHandler.start();
    }

    @Override
    public void destroy() {
        if (browserHandler != null) {
            browserHandler.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler null, sendKeepAlive does nothing, so a task still running ends the
            // loop when it finishes.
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

}
