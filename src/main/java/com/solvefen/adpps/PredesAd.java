/*
 * Loads and shows an interstitial that promotes another app, chosen from the active rows of the
 * Parse "predes" class. loadAd waits for AdConfig from AdSettingsLoader and then queries Parse. It
 * then builds or reuses a list of package names kept in preferences, and hands the package at the
 * saved position to loadPredes, which wires PredesInterstitialManager callbacks to the stream.
 * show() displays the interstitial and advances that saved position. The two sides share the
 * preference keys name, name + "_index" and "time_ago_predes", plus the context and config fields
 * that loadAd stores for show().
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.ad.PredesListener;
import com.solvefen.adpps.settings.models.IParse;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Interstitial that promotes one of the apps listed in the Parse "predes" class.
 */
public class PredesAd extends AdIdentity {
    /**
     * Replaced on every loadAd; its load observable delivers the config that the rest of the load
     * depends on.
     */
    @Nullable
    AdSettingsLoader parseLoader;
    /**
     * Set when the loader emits; show() reads amountAdsPredes from it, and while it is null show()
     * displays the ad without advancing the saved position.
     */
    @Nullable
    AdConfig config;
    /**
     * Position in the saved package list; both loadAd and show() reload it from preferences before
     * use, so the field only holds the latest value read.
     */
    int index = 0;

    public PredesAd() {
        // The name is both the preference key prefix ("predes", "predes_index") and the label
        // passed to sInterstitialListener.
        this.name = "predes";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        // The stream either emits this ad once the interstitial reports a load, or completes
        // without emitting; exceptions caught here are logged and end it with onComplete, never
        // onError.
        return Observable.create(emitter -> {
            try {
                // Stored so that show() and loadPredes can use the same context later.
                this.context = context;
                if (this.context != null) {
                    IParse parse = AdManager.getParse(context);
                    if (parse != null) {

                        Logger.e("Load predes");
                        parseLoader = new AdSettingsLoader(parse);
                        // Only an onNext handler is given, so the query below starts only after
                        // the loader emits, and it runs again for each emission.
                        parseLoader.load(context)
                        .subscribe(data -> {
                            config = (AdConfig) data;
                            ParseQuery<ParseObject> query = ParseQuery.getQuery("predes");
                            // Keeps rows that have an html_url and whose "activo" flag is true.
                            query.whereNotEqualTo("html_url", null).whereEqualTo("activo", true);
                            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                            // 4 * 60 * 60 * 1000 = 14,400,000 ms, so a cached result at most four
                            // hours old is used before the network is tried.
                            query.setMaxCacheAge(4 * 60 * 60 * 1000);
                            query.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> predesParseObjects, ParseException e) {
                                    try {
                                        // An error, a null list or an empty list all take the else
                                        // branch and end the load empty.
                                        if (e == null && predesParseObjects != null && !predesParseObjects.isEmpty()) {
                                            // Without SettingAPP there is no amountAdsPredes or
                                            // timeBetweenPredes, so the load ends without emitting.
                                            if (config == null || config.settingApp == null) {
                                                Logger.e("Schema es null");
                                                emitter.onComplete();
                                            } else {
                                                Gson gson = new Gson();
                                                //Obtenemos si ya tenemos cargado los datos recibidos
                                                String predesPackages = (String) PrefsHelper.get(context, name, String.class);
                                                //Obtenemos el index del paquete mostrado
                                                index = (Integer) PrefsHelper.get(context, name + "_index", Integer.class);
                                                // A negative stored position is clamped to 0.
                                                index = index < 0 ? 0 : index;
                                                // Time of the last list refresh, written only in the
                                                // refresh branch further down.
                                                long timeAgoPredes = (long) PrefsHelper.get(context, "time_ago_predes", Long.class);
                                                long dTime = System.currentTimeMillis() - timeAgoPredes;

                                                // timeBetweenPredes is converted to milliseconds, e.g.
                                                // 30 minutes gives 1,800,000; once that much time
                                                // has passed since the last refresh the saved list
                                                // is discarded and rebuilt. A stored time of 0 makes
                                                // dTime the current epoch time, which forces a
                                                // rebuild.
                                                if(dTime >= (config.settingApp.timeBetweenPredes * 60000))
                                                    predesPackages = null;

                                                List<String> pPackages;
                                                // Also reached when the list is missing but the
                                                // refresh window has not passed; the list is then
                                                // rebuilt without resetting the saved position or
                                                // the timestamp.
                                                if (predesPackages == null) { //Es diferente, hay que recibir datos nuevos
                                                    Logger.e("es distinto, refrescamos datos");
                                                    // The weights are kept in the same order as
                                                    // predesParseObjects, so each index from
                                                    // pickWeighted maps back to its row.
                                                    List<Integer> weightPriority = new ArrayList<>();
                                                    for (ParseObject predes : predesParseObjects) {
                                                        weightPriority.add(predes.getInt("priority"));
                                                    }
                                                    // Rows are drawn with their "priority" as weight;
                                                    // the loop below reads exactly amountAdsPredes entries from
                                                    // the result, so pickWeighted must return at least
                                                    // that many indexes or the loop throws.
                                                    int[] indexes = AdManager.pickWeighted(weightPriority,
                                                            config.settingApp.amountAdsPredes);


                                                    pPackages = new ArrayList<>();
                                                    for (int i = 0; i < config.settingApp.amountAdsPredes; i++) {
                                                        pPackages.add(predesParseObjects.get(indexes[i]).getString("package_app"));
                                                    }
                                                    Logger.e(Arrays.toString(pPackages.toArray(new String[pPackages.size()])));
                                                    // Only the list is saved here; the timestamp and
                                                    // position are written in the refresh branch.
                                                    PrefsHelper.put(context, name, gson.toJson(pPackages));
                                                } else { //Es el mismo data, deme el mismo arreglo pero actualizado
                                                    // With a raw List type, Gson decodes JSON strings as
                                                    // String, so get(index) still yields a package name.
                                                    pPackages = gson.fromJson(predesPackages, List.class);
                                                }
                                                // Same threshold as above. Example: with
                                                // amountAdsPredes 3 and a saved position of 3, the
                                                // stream completes empty until the window ends and a
                                                // refresh resets the position.
                                                if(dTime < (config.settingApp.timeBetweenPredes * 60000)) {
                                                    // Both bounds are checked because a saved list can
                                                    // be shorter than the current amountAdsPredes if the
                                                    // setting changed after the list was saved.
                                                    if (index >= config.settingApp.amountAdsPredes || index >= pPackages.size())
                                                        emitter.onComplete();
                                                    else {
                                                        loadPredes(pPackages.get(index), emitter);
                                                    }
                                                }else {
                                                    Logger.e("UPDATE APPS!!!");
                                                    // Index, package list and refresh time are saved
                                                    // together, so the next load within timeBetweenPredes
                                                    // reuses this list from position 0.
                                                    index = 0;
                                                    PrefsHelper.put(context, name + "_index", index);
                                                    PrefsHelper.put(context, name, gson.toJson(pPackages));
                                                    PrefsHelper.put(context, "time_ago_predes", System.currentTimeMillis());
                                                    // If amountAdsPredes is 0 the list is empty, get(0)
                                                    // throws, and the catch below completes the stream.
                                                    loadPredes(pPackages.get(index), emitter);
                                                }
                                            }
                                        } else {
                                            // Only a query error is forwarded to the log listener;
                                            // an empty result completes silently.
                                            if(e != null && LogUtils.getInstance().getListener() != null){
                                                LogUtils.getInstance().getListener().onLog(e);
                                            }
                                            emitter.onComplete();
                                        }
                                    }catch (Exception ex){
                                        if(LogUtils.getInstance().getListener() != null){
                                            LogUtils.getInstance().getListener().onLog(ex);
                                        }
                                        emitter.onComplete();
                                    }
                                }
                            });
                        });
                    } else
                        emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if(LogUtils.getInstance().getListener() != null){
                    LogUtils.getInstance().getListener().onLog(e);
                }
                emitter.onComplete();
            }
        });
    }

    @Nullable
    @Override
    public final Observable<View> loadBanner(Context context) {
        // This type has no banner; callers receive null rather than an empty stream.
        return null;
    }

    @Override
    public void show() {
        try {
            Logger.e("SHOW predes");
            if (context != null) {
                // Nothing is shown while the app is exiting or when no PredesInterstitialManager instance
                // exists.
                if (PredesInterstitialManager.getInstance(context) == null || ADpps.sExitApp) {
                    Logger.e("Error SHOW, no existe Istancia: " + name);
                } else {
                    // Uses the manager instance that loadPredes set up and loaded.
                    PredesInterstitialManager.getInstance(context).showInterstitial();
                    // The index is re-read from preferences instead of using the field, so the
                    // value counts shows across instances; it stops advancing once it reaches
                    // amountAdsPredes.
                    index = (Integer) PrefsHelper.get(context, name + "_index", Integer.class);
                    index = index < 0 ? 0 : index;
                    // Example: with amountAdsPredes 3 and a stored position of 2, 3 is written,
                    // and the next loadAd then completes without loading.
                    if (config != null && index < config.settingApp.amountAdsPredes)
                        PrefsHelper.put(context, name + "_index", index + 1);
                    // Notified after showInterstitial is called, even though the interstitial's
                    // open callback does nothing.
                    if (ADpps.sInterstitialListener != null)
                        ADpps.sInterstitialListener.onAdShow(name);
                }
            }else{
                Logger.e("conext esta null");
            }
        }catch (Exception e){
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Sets up PredesInterstitialManager for package p and wires its callbacks to the emitter: a load emits
     * this ad, a load error completes the stream empty.
     */
    final void loadPredes(String p, ObservableEmitter<AdIdentity> emitter) {
        try {
            if (context != null) {
                // The two-argument call passes package p; its result is not kept, and the lines
                // below reach the manager through the one-argument getInstance.
                PredesInterstitialManager.getInstance(context, p);
                // The listener is replaced on every load, so callbacks reach only the emitter of
                // the latest load.
                PredesInterstitialManager.getInstance(context).listener = new PredesListener() {
                    @Override
                    public void onErrorAd() {
                        // The stream completes before the global listener is told of the error.
                        emitter.onComplete();
                        if (ADpps.sInterstitialListener != null)
                            ADpps.sInterstitialListener.onAdError(name, new AdException("Failed to show Predes"));
                    }

                    @Override
                    public void onLoadAd() {
                        // Emits without completing, so the stream stays open after a successful
                        // load.
                        emitter.onNext(PredesAd.this);
                        if (ADpps.sInterstitialListener != null)
                            ADpps.sInterstitialListener.onAdLoaded(name);
                    }

                    // Opening the ad triggers nothing here; show() reports onAdShow itself.
                    @Override
                    public void onOpenAd() {

                    }

                    @Override
                    public void onCloseAd() {
                        if (ADpps.sInterstitialListener != null)
                            ADpps.sInterstitialListener.onAdClose(name);
                    }
                };
                // The listener is assigned before this call, so the callbacks of this load find
                // it.
                PredesInterstitialManager.getInstance(context).loadInterstitial("predes");
            } else {
                // Without a context no manager is built, and the load ends empty.
                emitter.onComplete();
            }
        }catch (Exception e){
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
            emitter.onComplete();
        }
    }
}
