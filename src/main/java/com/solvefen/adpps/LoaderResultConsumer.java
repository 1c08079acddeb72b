/*
 * Decides whether a StoreAd still has a promoted package to show by comparing the freshly loaded
 * package list with the one saved under the ad's name. If the lists match, the saved index is kept
 * and the ad is emitted only while the index is inside the list. If they differ, the index resets
 * to 0, the new list is saved, and the ad is emitted. A null or empty list completes the stream.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Handles each AdConfig loaded for StoreAd, with the context and emitter of the current
 * subscription.
 */
final class LoaderResultConsumer implements Consumer
{
    private final StoreAd ad;
    private final Context context;
    private final ObservableEmitter emitter;

    private LoaderResultConsumer(final StoreAd ad, final Context ctx, final ObservableEmitter em) {
        this.ad = ad;
        this.context = ctx;
        this.emitter = em;
    }

    public static Consumer create(final StoreAd ad, final Context ctx, final ObservableEmitter em) {
        return new LoaderResultConsumer(ad, ctx, em);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        final AdConfig config = (AdConfig) o;
        ad.config = config;
        if (config.storePub != null && !config.storePub.isEmpty()) {
            Gson gson = new Gson();
            // Package list saved on the last load
            String storePackages = (String) PrefsHelper.get(context, ad.name, String.class);
            // Negative stored indexes are treated as 0; for example, -1 becomes 0.
            ad.index = (Integer) PrefsHelper.get(context, ad.name + "_index", Integer.class);
            ad.index = ad.index < 0 ? 0 : ad.index;
            List savedPackages;
            // On the first load the current list is saved, so the comparison below finds it
            // unchanged.
            if (storePackages == null) {
                savedPackages = config.storePub;
                PrefsHelper.put(context, ad.name, gson.toJson(savedPackages));
            } else {
                // List.equals compares element by element, so a reordered list counts as changed
                // and resets the index.
                savedPackages = gson.fromJson(storePackages, List.class);
            }
            if (config.storePub.equals(savedPackages)) {
                // For example, with 3 packages, indexes 0 to 2 emit the ad and index 3 completes
                // the stream.
                if (ad.index < config.storePub.size())
                    emitter.onNext(ad);
                else
                    emitter.onComplete();
            } else {
                Logger.e("UPDATE APPS!!!");
                ad.index = 0;
                PrefsHelper.put(context, ad.name + "_index", ad.index);
                PrefsHelper.put(context, ad.name, gson.toJson(config.storePub));
                emitter.onNext(ad);
            }
        } else {
            emitter.onComplete();
        }
    }
}
