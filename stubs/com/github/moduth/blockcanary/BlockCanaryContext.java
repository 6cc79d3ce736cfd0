// Stand-in for BlockCanary's com.github.moduth.blockcanary.BlockCanaryContext (settings of the
// main-thread block monitor): only the settings the app overrides.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {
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
