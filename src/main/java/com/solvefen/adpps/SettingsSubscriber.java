/*
 * Starts the settings fetch when the Observable is subscribed. With a context, a network
 * connection and no "failedSync" flag set, it arms a 10-second ThreadTimeout, queries the
 * configured Parse class with the loader's cache policy and a 4-hour cache age, and continues in
 * SettingsQueryCallback. Every other case, including any exception, emits the default config
 * directly. The timeout and query are stored on the loader so that later callbacks and
 * SyncTimeoutListener can reach them.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseQuery;
import com.solvefen.adpps.db.controller.ThreadTimeout;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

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
        try {
            if (context != null) {
                // SyncTimeoutListener sets "failedSync" to true; while it remains set, each
                // subscription skips the network and gets the default config.
                if (AdManager.isNetworkConnected(context) && !(Boolean) PrefsHelper.get(context, "failedSync", Boolean.class)) {
                    // The timeout is armed before the query exists, so the timeout listener checks
                    // query for null before cancelling it.
                    loader.timeout = new ThreadTimeout(context);
                    // 10000 ms = 10 seconds, counted until ConfigStreamCallback marks the timeout
                    // finished after a successful parse.
                    loader.timeout.timeoutMillis = 10000;
                    loader.timeout.listener = SyncTimeoutListener.create(loader, context, emitter);
                    loader.timeout.start();
                    // Without a settings object, the class name falls back to a fixed literal.
                    loader.query = ParseQuery.getQuery(loader.settings != null ? loader.settings.classQuery() : "v3_7_9Apps");
                    loader.query.setCachePolicy(policy);
                    // 1000 * 60 * 60 * 4 = 14,400,000 ms, so cached results older than 4 hours are
                    // not used.
                    loader.query.setMaxCacheAge(1000 * 60 * 60 * 4);
                    loader.query.getFirstInBackground(SettingsQueryCallback.create(loader, emitter));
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
