// Stand-in for the Tapjoy SDK, which no registry here serves: connecting succeeds with an SDK key
// and fails without one, on the main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sdkKey != null && !sdkKey.isEmpty()) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
    }
}
