// Stand-in for BlockCanary (com.github.moduth:blockcanary-android), not served: times every message
// the main looper dispatches and logs those slower than the context's threshold.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

public final class BlockCanary {

    private static final String TAG = "BlockCanary";
    private static BlockCanary instance;

    private final BlockCanaryContext blockCanaryContext;
    private long startTime;

    private final Printer printer = new Printer() {
        @Override
        public void println(String x) {
            if (x.startsWith(">>>>> Dispatching")) {
                startTime = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<< Finished") && startTime > 0) {
                long cost = SystemClock.uptimeMillis() - startTime;
                startTime = 0;
                if (cost > blockCanaryContext.provideBlockThreshold()
                        && !(blockCanaryContext.stopWhenDebugging() && Debug.isDebuggerConnected())) {
                    // Only logs; the library also samples stack traces and CPU, saves block logs
                    // and may show a notification.
                    Log.w(TAG, "main thread blocked for " + cost + " ms: " + x);
                }
            }
        }
    };

    private BlockCanary(BlockCanaryContext blockCanaryContext) {
        this.blockCanaryContext = blockCanaryContext;
    }

    /**
     * The context argument is unused here.
     */
    public static synchronized BlockCanary install(Context context, BlockCanaryContext blockCanaryContext) {
        if (instance == null) {
            instance = new BlockCanary(blockCanaryContext);
        }
        return instance;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }
}
