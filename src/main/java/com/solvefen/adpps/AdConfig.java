/*
 * Holds the ad configuration that Gson parses from the JSON file fetched from Parse, and supplies
 * a built-in fallback when that fetch cannot be used. The top-level JSON keys map onto an
 * AppSettings block, three ordered provider lists for interstitials, banners and background tasks,
 * and two string lists. defaultConfig builds the same shape by hand, and the loading callbacks
 * emit it on errors, timeouts and empty results.
 */
package com.solvefen.adpps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    @SerializedName("SettingAPP")
    @Expose
    public AppSettings settingApp;
    @SerializedName("PubInterstitial")
    @Expose
    public List<InterstitialEntry> interstitials;
    @SerializedName("PubBanner")
    @Expose
    public List<BannerEntry> banners;
    @SerializedName("PubBaseTask")
    @Expose
    public List<BaseTaskEntry> baseTasks;

    @SerializedName("StorePub")
    @Expose
    public List<String> storePub;

    @SerializedName("StorePush")
    @Expose
    public List<String> storePush;

    /**
     * Private, so other code gets instances only from defaultConfig or from Gson reflection.
     */
    private AdConfig(AppSettings settingApp, List<InterstitialEntry> interstitials, List<BannerEntry> banners, List<BaseTaskEntry> baseTasks, List<String> storePub, List<String> storePush) {
        this.settingApp = settingApp;
        this.interstitials = interstitials;
        this.banners = banners;
        this.baseTasks = baseTasks;
        this.storePub = storePub;
        this.storePush = storePush;
    }

    /**
     * Builds new lists on every call, so callers can change the result without affecting later
     * defaults. In the task list two entries share order 3, so compareTo reports them as equal.
     */
    public static AdConfig defaultConfig() {
        Logger.e("Cargando Schema por defecto...");
        List<InterstitialEntry> interstitialEntries = new ArrayList<>();
        interstitialEntries.add(new InterstitialEntry("admob", 1));
        interstitialEntries.add(new InterstitialEntry("tappx", 2));
        interstitialEntries.add(new InterstitialEntry("startapp", 3));
        interstitialEntries.add(new InterstitialEntry("appnext", 4));

        List<BannerEntry> bannerEntries = new ArrayList<>();
        bannerEntries.add(new BannerEntry("admob", 1));
        bannerEntries.add(new BannerEntry("startapp", 2));

        List<BaseTaskEntry> jobEntries = new ArrayList<>();
        jobEntries.add(new BaseTaskEntry("outadmob", 1));
        jobEntries.add(new BaseTaskEntry("tappx", 2));
        jobEntries.add(new BaseTaskEntry("startapp", 3));
        jobEntries.add(new BaseTaskEntry("appnext", 3));

        // Positional values: inters and banners enabled, timeBetweenAds 20, amountAdsPredes 7, and
        // timeBetweenPredes 60 * 24 = 1440.
        AppSettings settingApp = new AppSettings(true,
                true, 20, 7, 60 * 24);
        return new AdConfig(settingApp,
                interstitialEntries,
                bannerEntries,
                jobEntries, new ArrayList<String>(), new ArrayList<String>());
    }
}
