// Stand-in for the SensorsData analytics SDK runtime aspect (com.sensorsdata.analytics.android.runtime), not served.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /**
     * Empty here, while the SDK records a click event from the join point.
     */
    public void onViewClickAOP(JoinPoint joinPoint) {}
}
