/*
 * Fetches the ad configuration as an RxJava Observable. load fixes the cache policy to
 * CACHE_ELSE_NETWORK and hands this loader to SettingsSubscriber.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.db.controller.ThreadTimeout;
import com.solvefen.adpps.settings.models.IParse;

import io.reactivex.Observable;

public class AdSettingsLoader {
    public IParse settings;
    /**
     * Assigned by SettingsSubscriber on each subscription and read by the later callbacks; null
     * before the first fetch starts.
     */
    ParseQuery<ParseObject> query;
    ThreadTimeout timeout;

    public AdSettingsLoader(IParse settings){
        this.settings = settings;
    }

    public final Observable<AdConfig> load(final Context context){
        return loadWithPolicy(context, ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
    }

    private Observable<AdConfig> loadWithPolicy(final Context context, final ParseQuery.CachePolicy policy){
        return Observable.create(SettingsSubscriber.create(this, context, policy));
    }
}
