/*
 * One banner provider entry from the config: a provider name and its position in the banner order.
 * compareTo ranks entries by ascending order value. findIdentity resolves the name by matching it
 * against the name of each of a fixed set of freshly built AdIdentity candidates.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;

public class BannerEntry implements Comparable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;

    public BannerEntry(String name, Integer order) {
        this.name = name;
        this.order = order;
    }

    /**
     * Arguments that are not BannerEntry compare as equal; a null order on either side, as when
     * the JSON omits "order", throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        if(o instanceof BannerEntry) {
            return this.order.compareTo(((BannerEntry) o).order);
        }
        return 0;
    }

    @Nullable
    public final AdIdentity findIdentity() {
        try {
            // Candidates are built again on every call, so each lookup returns a new instance; the
            // first exact, case-sensitive name match wins, and no match returns null.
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
