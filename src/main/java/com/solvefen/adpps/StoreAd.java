package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.settings.models.IParse;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Opens the store page of the configured apps, one after another.
 */
public class StoreAd extends AdIdentity {
    @Nullable
    ParseConfigLoader loader;
    @Nullable
    AdConfig config;
    /**
     * Index into storePub of the next app to open, kept in preferences under name + "_index".
     */
    int index = 0;

    public StoreAd() {
        this.name = "store";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        return Observable.create(emitter -> {
            try {
                this.context = context;
                if (this.context != null) {
                    IParse parse = AdUtils.getParse(context);
                    if (parse != null) {
                        Logger.e("Load Store");
                        loader = new ParseConfigLoader(parse);
                        // Subscription errors complete the stream empty instead of propagating.
                        loader.load(this.context).subscribeOn(Schedulers.io()).subscribe(data -> {
                            config = (AdConfig) data;
                            if (config.storePub != null && !config.storePub.isEmpty()) {
                                Gson gson = new Gson();
                                // Package list saved on the last load
                                String storePackages = (String) PrefsHelper.get(context, name, String.class);
                                index = (Integer) PrefsHelper.get(context, name + "_index", Integer.class);
                                index = index < 0 ? 0 : index;
                                List savedPackages;
                                // On the first load the current storePub is saved, so the equality
                                // check below passes and the saved index is kept.
                                if (storePackages == null) {
                                    savedPackages = config.storePub;
                                    PrefsHelper.put(context, name, gson.toJson(savedPackages));
                                } else {
                                    savedPackages = gson.fromJson(storePackages, List.class);
                                }
                                // This compares with List.equals, so changing order or content
                                // resets the index; equal lists keep going until every app has
                                // been opened.
                                if (config.storePub.equals(savedPackages)) {
                                    if (index < config.storePub.size())
                                        emitter.onNext(StoreAd.this);
                                    else
                                        emitter.onComplete();
                                } else {
                                    // The list changed: start again from the first app and save
                                    // the new list.
                                    Logger.e("UPDATE APPS!!!");
                                    index = 0;
                                    PrefsHelper.put(context, name + "_index", index);
                                    PrefsHelper.put(context, name, gson.toJson(config.storePub));
                                    emitter.onNext(StoreAd.this);
                                }
                            } else {
                                emitter.onComplete();
                            }
                        }, throwable -> emitter.onComplete());
                    } else {
                        emitter.onComplete();
                    }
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
        return null;
    }

    @Override
    public void show() {
        try {
            if (context != null) {
                Logger.e("SHOW Store");
                // The index is read again from preferences, so shows from any instance share one
                // counter.
                index = (Integer) PrefsHelper.get(context, name + "_index", Integer.class);
                index = index < 0 ? 0 : index;
                if (config != null && config.storePub != null
                        && !ADpps.sExitApp && index < config.storePub.size()) {

                    AdUtils.openGooglePlay(context, config.storePub.get(index));
                    // The index is advanced only after the store page has been opened, so a
                    // failure while opening retries the same app next time.
                    PrefsHelper.put(context, name + "_index", index + 1);
                    if (ADpps.sInterstitialListener != null)
                        ADpps.sInterstitialListener.onAdShow(name);
                }
            }
        }catch (Exception e){
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
