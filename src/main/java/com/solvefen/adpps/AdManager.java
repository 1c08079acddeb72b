/*
 * Gathers static helpers used across the ad code, plus an instance that holds a context and a
 * settings loader. Keys are found through the application class: its Register annotation names a
 * keys class, and a new object of that class is made on every lookup and then checked against the
 * settings interface the caller needs. Other helpers check for a connected network, draw weighted
 * random indexes, pass store or web addresses to other apps, and turn a config's banner entries
 * into an ordered stream of identities.
 */
package com.solvefen.adpps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.settings.models.IParse;
import com.solvefen.adpps.settings.models.IStartApp;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Shared helpers: the Register on the application class and the keys class it names, network
 * state, weighted picks, store and URL openers, and the banner loader of ADpps.banner.
 */
public class AdManager {
    @Nullable
    public static AdManager instance;

    public Context context;
    @Nullable
    public AdSettingsLoader loader;

    /**
     * loader stays null when the keys class cannot be created or does not implement IParse.
     */
    public AdManager(Context context) {
        this.context = context;
        final IParse parse = getParse(context);
        if (parse != null) {
            loader = new AdSettingsLoader(parse);
        }
    }

    /**
     * Gives null when the application class carries no Register annotation.
     */
    public static Register getRegister(Context context) {
        return context.getApplicationContext().getClass().getAnnotation(Register.class);
    }

    /**
     * A new instance of the keys class named by the Register, or null when it cannot be made.
     */
    @Nullable
    public static Object newExtInstance(Context context) {
        try {
            // With no annotation, getRegister returns null and this line throws, and the catch
            // turns that into a null result.
            return getRegister(context).clazz().newInstance();
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            return null;
        }
    }

    @Nullable
    public static IParse getParse(Context context) {
        final Object instance = newExtInstance(context);
        // A keys object of another type gives null instead of failing the cast.
        return instance instanceof IParse ? (IParse) instance : null;
    }

    @Nullable
    public static IStartApp getStartApp(Context context) {
        final Object instance = newExtInstance(context);
        return instance instanceof IStartApp ? (IStartApp) instance : null;
    }

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing system service and no active network count as offline.
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Indexes into weights of up to count entries, drawn one after another with probability in
     * proportion to their weight, never the same index twice.
     */
    public static int[] pickWeighted(List<Integer> weights, int count) {
        // left holds the positions not yet drawn; each pick is removed from it, so no index can
        // come back.
        final List<Integer> left = new ArrayList<>();
        for (int i = 0; i < weights.size(); i++) {
            left.add(i);
        }
        final Random random = new Random();
        // The result has fewer than count entries when there are fewer weights than count.
        final int[] picked = new int[Math.min(count, weights.size())];
        for (int p = 0; p < picked.length; p++) {
            int total = 0;
            for (int i : left) {
                total += Math.max(0, weights.get(i));
            }
            // Negative weights count as 0. When every remaining weight is 0, r is 0 and the walk
            // below ends on the last remaining index.
            int r = total > 0 ? random.nextInt(total) : 0;
            int k = 0;
            // Walks left, subtracting each weight until r falls inside one. Example: weights
            // [3,1,6] give total 10. With r=5, 5>=3 leaves r=2, then 2>=1 leaves r=1, and the walk
            // stops at k=2, so index 2 is picked. With r=2, index 0 is picked. The k < size-1
            // bound makes the last entry take any remainder.
            while (k < left.size() - 1 && r >= Math.max(0, weights.get(left.get(k)))) {
                r -= Math.max(0, weights.get(left.get(k)));
                k++;
            }
            // remove(int) removes by position and returns the stored index, which is the value
            // recorded.
            picked[p] = left.remove(k);
        }
        return picked;
    }

    public static boolean openGooglePlay(Context context, String packageName) {
        return openUrl(context, "market://details?id=" + packageName);
    }

    public static boolean openGooglePlaySearch(Context context, String query) {
        return openUrl(context, "market://search?q=" + query);
    }

    public static boolean open9Apps(Context context, String packageName) {
        return openUrl(context, "nineapps://AppDetail?id=" + packageName);
    }

    /**
     * Hands the address to whichever app opens it; false when no app does.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an Activity, such as the application context,
            // start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only the case of no app handling the address is caught. Other failures reach the
            // caller.
            return false;
        }
    }

    /**
     * The config's banner identities, in their order.
     */
    public Observable<AdIdentity> loadIdentities(AdConfig config) {
        // Sorting a copy leaves config.banners in its own order. Entries with no identity are
        // dropped below.
        final List<BannerEntry> entries = new ArrayList<>(config.banners);
        Collections.sort(entries);
        final List<AdIdentity> identities = new ArrayList<>();
        for (BannerEntry entry : entries) {
            final AdIdentity identity = entry.findIdentity();
            if (identity != null) {
                identities.add(identity);
            }
        }
        return Observable.fromIterable(identities);
    }
}
