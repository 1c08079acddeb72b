package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseQuery;
import com.solvefen.adpps.db.controller.ThreadTimeout;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits exactly one AdConfig per subscription and never calls onError or onComplete. Every failure
 * ends in the default config.
 */
final class SettingsSubscriber implements ObservableOnSubscribe<AdConfig> {
    private final AdSettingsLoader loader;
    private final Context context;
    private final ParseQuery.CachePolicy policy;

    private SettingsSubscriber(AdSettingsLoader loader, Context context, ParseQuery.CachePolicy policy) {
        this.loader = loader;
        this.context = context;
        this.policy = policy;
    }

    public static ObservableOnSubscribe<AdConfig> create(AdSettingsLoader loader, Context context, ParseQuery.CachePolicy policy) {
        return new SettingsSubscriber(loader, context, policy);
    }

    @Override
    public final void subscribe(ObservableEmitter<AdConfig> emitter) {
        AdSettingsLoader __instance = this.loader;
        Context _context = this.context;
        ParseQuery.CachePolicy _policy = this.policy;
        try {
            // Without a context there is no way to check connectivity or stored flags, so the
            // default is emitted at once.
            if (_context != null) {
                // After a timeout has stored failedSync as true, later loads skip the network and
                // use the default config.
                if (AdManager.isNetworkConnected(_context) && !(Boolean) PrefsHelper.get(_context, "failedSync", Boolean.class)) {
                    // The timeout is armed before the query starts, so a stalled query still
                    // produces an emission after 10000 ms.
                    __instance.timeout = new ThreadTimeout(_context);
                    __instance.timeout.timeoutMillis = 10000;
                    __instance.timeout.listener = SyncTimeoutListener.create(__instance, _context, emitter);
                    __instance.timeout.start();
                    // When settings is null the built-in class name is used.
                    __instance.query = ParseQuery.getQuery(__instance.settings != null ? __instance.settings.classQuery() : "v3_7_9Apps");
                    __instance.query.setCachePolicy(_policy);
                    // The cache is kept for 4 hours: 1000 * 60 * 60 * 4 = 14,400,000 ms.
                    __instance.query.setMaxCacheAge(1000 * 60 * 60 * 4);
                    __instance.query.getFirstInBackground(SettingsQueryCallback.create(__instance, emitter));
                } else {
                    emitter.onNext(AdConfig.defaultConfig());
                }
            } else {
                emitter.onNext(AdConfig.defaultConfig());
            }
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            emitter.onNext(AdConfig.defaultConfig());
        }
    }
}
