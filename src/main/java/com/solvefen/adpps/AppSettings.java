/*
 * Global switches and counters from the SettingAPP block of the ad configuration. Boxed types let
 * Gson leave a field null when its key is absent, so readers must handle null before unboxing.
 */
package com.solvefen.adpps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("enable_inters")
    @Expose
    public Boolean enableInters;
    @SerializedName("enable_banner")
    @Expose
    public Boolean enableBanner;
    @SerializedName("time_between_ads")
    @Expose
    public Integer timeBetweenAds;
    /**
     * Paired with timeBetweenPredes; defaultConfig sets this to 7 and that to 1440.
     */
    @SerializedName("amount_ads_predes")
    @Expose
    public Integer amountAdsPredes;
    @SerializedName("time_between_predes")
    @Expose
    public Integer timeBetweenPredes;

    public AppSettings(Boolean enableInters, Boolean enableBanner, Integer timeBetweenAds, Integer amountAdsPredes, Integer timeBetweenPredes) {
        this.enableInters = enableInters;
        this.enableBanner = enableBanner;
        this.timeBetweenAds = timeBetweenAds;
        this.amountAdsPredes = amountAdsPredes;
        this.timeBetweenPredes = timeBetweenPredes;
    }
}
