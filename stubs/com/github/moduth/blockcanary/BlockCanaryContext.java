// Stand-in for BlockCanary (com.github.moduth:blockcanary-android), not served: the settings an app
// overrides.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {

    /** Milliseconds a main-thread message may take before it counts as a block. */
    public int provideBlockThreshold() {
        return 1000;
    }

    public boolean stopWhenDebugging() {
        return true;
    }

    public boolean displayNotification() {
        return true;
    }
}
