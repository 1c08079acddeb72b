/*
 * One interstitial provider entry from the config: a provider name and its rank in the
 * interstitial order. compareTo sorts by ascending order value. findIdentity maps the name to a
 * new AdIdentity by checking a fixed list of candidates for an equal name. For example,
 * defaultConfig ranks "admob" 1 and "appnext" 4, so admob sorts first.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;

public class InterstitialEntry implements Comparable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;

    public InterstitialEntry(String name, Integer order) {
        this.name = name;
        this.order = order;
    }

    @Override
    public int compareTo(Object o) {
        // Null or foreign-type arguments compare as 0, so they are never ranked before or after an
        // entry.
        if (o != null && o instanceof InterstitialEntry) {
            return this.order.compareTo(((InterstitialEntry) o).order);
        }
        return 0;
    }

    @Nullable
    public final AdIdentity findIdentity() {
            try {
                // Each call builds every candidate again before matching, so construction cost and
                // failures recur on every lookup; the first candidate whose name equals this
                // entry's name is returned.
                AdIdentity[] identities = new AdIdentity[]{
                        new ConnectivityChecker(),
                        new AdMobAd(),
                        new StartAppInterstitialAd(),
                        new SplashStartAppAd(),
                        new AppNextAd(),
                        new TappxAd(),
                        new StoreAd(),
                        new PredesAd()
                };

                for (AdIdentity identity : identities) {
                    if (identity.name.equals(name)) {
                        return identity;
                    }
                }
                return null;
            } catch (Exception e) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
                return null;
            }
    }
}
