// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk.util), not served.
package com.sensorsdata.analytics.android.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class AopUtil {

    /**
     * Copies every key of source into dest, replacing keys dest has already.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }
}
