// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), not served.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface SensorsDataIgnoreTrackAppViewScreen {
}
