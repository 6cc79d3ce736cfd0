/*
 * Process-wide singleton that runs one search adapter per BrowseInfo type and merges their results
 * into a single device list. Adapters report through the BrowseListener callbacks. serviceAdded
 * finds or creates the matching LelinkServiceInfo and hands the result to its adapter for
 * keep-alive. serviceRemoved drops one type, and drops the whole device once no type is left.
 * serviceAlive treats an offline report as a removal. Every change snapshots the list and posts it
 * to the IBrowseListener on the main thread.
 */
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.adapter.DLNABrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.IMBrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.LelinkBrowserAdapter;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.browse.impl.BestChoiceAdapter;
import com.hpplay.sdk.source.browse.impl.BrowseListener;
import com.hpplay.sdk.source.common.store.Session;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备搜索：按类型启动乐播(mDNS)、DLNA(SSDP)、IM 适配器，合并同一台设备的结果并保活
 */
public class LelinkServiceManager implements ILelinkServiceManager, BrowseListener {
    private static final String TAG = "LelinkServiceManager";
    /**
     * Created lazily by getInstance and never reset, so the Context from the first call is the one
     * kept.
     */
    private static LelinkServiceManager instance;

    private Context context;
    private IBrowseListener browseListener;
    private final Map<Integer, BestChoiceAdapter> adapters = new ConcurrentHashMap<>();
    private final List<LelinkServiceInfo> serviceInfos = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LelinkServiceManager(Context context) {
        // Keeps the application context when one is available, so the long-lived singleton does
        // not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized stops two threads from creating separate instances; later calls ignore their
     * context argument.
     */
    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager(context);
        }
        return instance;
    }

    @Override
    public void setDebug(boolean debug) {
        LeLog.d(TAG, "setDebug " + debug);
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
        // Credentials go into the shared Session; a null setting throws NullPointerException here.
        Session.getInstance().appkey = setting.getAppKey();
        Session.getInstance().appSecret = setting.getAppSecret();
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    @Override
    public synchronized void browse(int type) {
        LeLog.d(TAG, "browse type " + type);
        // Translates between two numbering schemes: ILelinkServiceManager.TYPE_DLNA is 2 while
        // BrowseInfo.TYPE_DLNA is 3. TYPE_ALL starts all three adapters, and the IM adapter starts
        // only under TYPE_ALL. Any other value starts nothing.
        if (type == TYPE_ALL || type == TYPE_LELINK) {
            startAdapter(BrowseInfo.TYPE_LELINK);
        }
        if (type == TYPE_ALL || type == TYPE_DLNA) {
            startAdapter(BrowseInfo.TYPE_DLNA);
        }
        if (type == TYPE_ALL) {
            startAdapter(BrowseInfo.TYPE_IM);
        }
        // Re-sends the cached devices at once, so a listener sees them without waiting for an
        // adapter event.
        if (!serviceInfos.isEmpty()) {
            notifyBrowse();
        }
    }

    private void startAdapter(int browseType) {
        // Reuses an adapter already in the map, so a repeated browse calls start again on it
        // rather than creating a second one.
        BestChoiceAdapter adapter = adapters.get(browseType);
        if (adapter == null) {
            if (browseType == BrowseInfo.TYPE_LELINK) {
                adapter = new LelinkBrowserAdapter(context);
            } else if (browseType == BrowseInfo.TYPE_DLNA) {
                adapter = new DLNABrowserAdapter(context);
            } else {
                adapter = new IMBrowserAdapter(context);
            }
            // The listener is set before start is called, so results from start reach this
            // manager.
            adapter.setBrowseListener(this);
            adapters.put(browseType, adapter);
        }
        adapter.start();
    }

    @Override
    public synchronized void stopBrowse() {
        LeLog.d(TAG, "stopBrowse");
        // Each adapter is paused, then destroyed, and the map is cleared so the next browse builds
        // fresh adapters; devices already found stay in serviceInfos.
        for (BestChoiceAdapter adapter : adapters.values()) {
            adapter.pause();
            adapter.destroy();
        }
        adapters.clear();
    }

    @Override
    public void removeLocalServiceInfo(LelinkServiceInfo info) {
        // Listeners hear only of an actual removal. LelinkServiceInfo does not override equals, so
        // remove matches only the same object.
        if (info != null && serviceInfos.remove(info)) {
            notifyBrowse();
        }
    }

    public List<LelinkServiceInfo> getServiceInfos() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(serviceInfos);
    }

    /**
     * For each device in list order, matches on uid when the incoming uid is non-empty, otherwise
     * on both name and ip; the first device passing either test wins. TextUtils.equals treats two
     * nulls as equal, so results lacking name and ip match a device that also lacks them.
     */
    private LelinkServiceInfo find(BrowseInfo info) {
        for (LelinkServiceInfo serviceInfo : serviceInfos) {
            if (!TextUtils.isEmpty(info.getUid()) && TextUtils.equals(info.getUid(), serviceInfo.getUid())) {
                return serviceInfo;
            }
            if (TextUtils.equals(info.getName(), serviceInfo.getName())
                    && TextUtils.equals(info.getIp(), serviceInfo.getIp())) {
                return serviceInfo;
            }
        }
        return null;
    }

    @Override
    public void serviceAdded(BrowseInfo info) {
        if (info == null) {
            return;
        }
        LeLog.d(TAG, "serviceAdded " + info);
        LelinkServiceInfo serviceInfo = find(info);
        if (serviceInfo == null) {
            // A device seen for the first time becomes a new entry; a known one absorbs the new
            // result.
            serviceInfos.add(new LelinkServiceInfo(info));
        } else {
            serviceInfo.update(info);
        }
        // Hands the result to the adapter of its type for keep-alive; after stopBrowse the map is
        // empty and this step is skipped.
        BestChoiceAdapter adapter = adapters.get(info.getType());
        if (adapter != null) {
            adapter.addAliveInfo(info);
        }
        notifyBrowse();
    }

    @Override
    public void serviceRemoved(BrowseInfo info) {
        if (info == null) {
            return;
        }
        LelinkServiceInfo serviceInfo = find(info);
        if (serviceInfo != null) {
            // Removes only this protocol's result from the map inside the device.
            serviceInfo.getBrowserInfos().remove(info.getType());
            // A device leaves the list only when no protocol still reports it, so one seen as both
            // TYPE_LELINK and TYPE_DLNA stays after only DLNA drops it.
            if (serviceInfo.getBrowserInfos().isEmpty()) {
                serviceInfos.remove(serviceInfo);
            }
            notifyBrowse();
        }
    }

    @Override
    public void serviceAlive(BrowseInfo info) {
        // An alive report for an online device changes nothing; an offline one is handled as a
        // removal.
        if (info != null && !info.isOnline()) {
            serviceRemoved(info);
        }
    }

    private void notifyBrowse() {
        // The snapshot is taken now, on the caller's thread, so the main thread delivers the list
        // as it was at this change even if more changes follow.
        final List<LelinkServiceInfo> list = new ArrayList<>(serviceInfos);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a listener cleared in the
                // meantime receives nothing.
                if (browseListener != null) {
                    browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, list);
                }
            }
        });
    }
}
