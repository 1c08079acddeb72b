/*
 * Runs as a scheduled background task that picks one interstitial and shows it. It takes the first
 * settings emission and sorts its base-task entries, keeping those that have an identity. It hands
 * the identity list to IdentityLoader through concatMap and keeps the first identity that comes
 * out. That identity's show is posted to the main thread. No identity, or any exception, makes the
 * job report failure.
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The background ad task of tag "job_ad_tag": shows the first ad of the config's PubBaseTask list,
 * in its order, that loads. It runs on the job's own thread and waits for the loads there.
 */
public class AdJob extends Job {

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        final Context context = getContext();
        try {
            // blockingGet holds this job thread until the chain yields an identity or completes
            // empty, and returns null in the empty case.
            final AdIdentity ad = new AdSettingsLoader(AdManager.getParse(context)).load(context)
                    .take(1)
                    .map(config -> {
                        // Sorts config.baseTasks itself, in place, by BaseTaskEntry's own
                        // ordering, so that order decides which ad is tried first.
                        Collections.sort(config.baseTasks);
                        final List<AdIdentity> identities = new ArrayList<>();
                        for (BaseTaskEntry entry : config.baseTasks) {
                            final AdIdentity identity = entry.findIdentity();
                            // Entries whose findIdentity gives null are left out and never loaded.
                            if (identity != null) {
                                identities.add(identity);
                            }
                        }
                        return identities;
                    })
                    .concatMap(IdentityLoader.create(InterstitialManager.getInstance(context)))
                    .firstElement()
                    .blockingGet();
            if (ad == null) {
                return Result.FAILURE;
            }
            // The job returns SUCCESS as soon as show is queued, not after the ad appears, so a
            // failure inside show does not change the result.
            AndroidSchedulers.mainThread().scheduleDirect(ad::show);
            return Result.SUCCESS;
        } catch (Exception e) {
            // Exceptions, including any that blockingGet rethrows from the chain, are reported
            // only when a log listener is set.
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            return Result.FAILURE;
        }
    }
}
