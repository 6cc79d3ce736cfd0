// Stand-in for BlockCanary's com.github.moduth.blockcanary.BlockCanary: times each main-looper
// message and logs the ones longer than the context's threshold (no notification, no dump).
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public final class BlockCanary {
    private static BlockCanary instance;
    private final BlockCanaryContext context;
    private long startTime;

    private BlockCanary(BlockCanaryContext context) {
        this.context = context;
    }

    public static synchronized BlockCanary install(Context app, BlockCanaryContext context) {
        instance = new BlockCanary(context);
        return instance;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(line -> {
            if (line.startsWith(">>>>>")) {
                startTime = SystemClock.uptimeMillis();
            } else if (line.startsWith("<<<<<") && startTime > 0) {
                long cost = SystemClock.uptimeMillis() - startTime;
                startTime = 0;
                if (context.stopWhenDebugging() && Debug.isDebuggerConnected()) return;
                if (cost > context.provideBlockThreshold()) {
                    Log.w("BlockCanary", "main thread blocked " + cost + " ms");
                }
            }
        });
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }
}
