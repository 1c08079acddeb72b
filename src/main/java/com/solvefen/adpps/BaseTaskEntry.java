/*
 * One background-task provider entry from the config, pairing a provider name with its position in
 * the task order. compareTo ranks entries by ascending order value. findIdentity resolves the name
 * to a new AdIdentity by scanning a fixed candidate list for an exact name match.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;

public class BaseTaskEntry implements Comparable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;

    public BaseTaskEntry(String name, Integer order) {
        this.name = name;
        this.order = order;
    }

    @Override
    public int compareTo(Object o) {
        // Null and non-BaseTaskEntry arguments compare as 0; defaultConfig's two order-3 entries
        // also compare as 0.
        if (o != null && o instanceof BaseTaskEntry) {
            return this.order.compareTo(((BaseTaskEntry) o).order);
        }
        return 0;
    }

    @Nullable
    public final AdIdentity findIdentity() {
        try {
            // A fresh set of candidates per call means repeated lookups never share an instance;
            // the name "outadmob" used by defaultConfig must match a candidate name exactly or the
            // lookup returns null.
            AdIdentity[] identities = new AdIdentity[]{
                    new ConnectivityChecker(),
                    new AdMobAd(),
                    new StartAppInterstitialAd(),
                    new SplashStartAppAd(),
                    new AppNextAd(),
                    new TappxAd(),
                    new StoreAd(),
                    new PredesAd(),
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
