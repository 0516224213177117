/*
 * Stand-in for the analytics service, which is not rebuilt here: it only writes each event to the
 * log.
 */
package com.vellaza.baselib.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class EventLogger {

    public static void logEvent(Context context, String event, String id, Bundle params) {
        Log.i("EventLogger", event + " " + id + " " + params);
    }
}
