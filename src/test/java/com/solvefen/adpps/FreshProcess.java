package com.solvefen.adpps;

import com.evernote.android.job.JobManager;
import com.parse.Parse;
import com.parse.ParseQuery;

import device.Launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric keeps the app's classes loaded from one test to the next; this ends the app's
 * process on the device and clears the static state that ends with it, before the next test
 * starts the app again.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void end(Launcher device) throws Exception {
        device.end();
        for (String field : new String[] {"promoteShown", "preLoadStarted", "interstitialShown", "exitDialog", "sInterstitialListener", "listener"}) {
            set(ADpps.class, field);
        }
        set(InterstitialManager.class, "instance");
        set(AdManager.class, "instance");
        set(PredesInterstitialManager.class, "instance");
        set(JobManager.class, "instance");
        ParseQuery.clearAllCachedResults();
        set(Parse.class, "eventuallyQueue");
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    private static void set(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }
}
