/*
 * Handles expiry of the settings fetch timeout. It stores "failedSync" as true in preferences,
 * cancels the loader's Parse query if one exists, and emits the default config on the emitter used
 * by the fetch. Because SettingsSubscriber checks that flag, later loads skip the network while it
 * remains set.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.solvefen.adpps.db.controller.ThreadTimeout;

import io.reactivex.ObservableEmitter;

final class SyncTimeoutListener implements ThreadTimeout.OnThreadTimeoutListener {
    private final AdSettingsLoader loader;
    private final Context context;
    private final ObservableEmitter<AdConfig> emitter;

    private SyncTimeoutListener(AdSettingsLoader loader, Context context, ObservableEmitter<AdConfig> emitter) {
        this.loader = loader;
        this.context = context;
        this.emitter = emitter;
    }

    public static ThreadTimeout.OnThreadTimeoutListener create(AdSettingsLoader loader, Context context, ObservableEmitter<AdConfig> emitter) {
        return new SyncTimeoutListener(loader, context, emitter);
    }

    @Override
    public final void onComplete() {
        PrefsHelper.put(context, "failedSync", true);
        // query is assigned only after the timeout starts, so it can still be null here.
        if (loader.query != null) {
            loader.query.cancel();
        }
        emitter.onNext(AdConfig.defaultConfig());
    }
}
