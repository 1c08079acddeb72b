/*
 * Subscription logic for a StoreAd load. It binds the context to the ad, builds an
 * AdSettingsLoader from the Parse settings and subscribes to it, passing each loaded config to
 * LoaderResultConsumer. A null context, missing Parse settings or any exception completes the
 * emitter without emitting anything.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.settings.models.IParse;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

final class LoaderSubscribe implements ObservableOnSubscribe
{
    private final StoreAd ad;
    private final Context context;

    private LoaderSubscribe(final StoreAd ad, final Context ctx) {
        this.ad = ad;
        this.context = ctx;
    }

    public static ObservableOnSubscribe create(final StoreAd ad, final Context ctx) {
        return new LoaderSubscribe(ad, ctx);
    }

    @Override
    public final void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            ad.context = context;
            if (ad.context != null) {
                IParse parse = AdManager.getParse(context);
                if (parse != null) {
                    Logger.e("Load Store");
                    ad.loader = new AdSettingsLoader(parse);
                    // The inner load runs on an IO thread and feeds this same emitter. Its errors
                    // complete the emitter through LoaderCompleteConsumer, while its normal end
                    // sends no completion from here.
                    ad.loader.load(ad.context).subscribeOn(Schedulers.io()).subscribe(LoaderResultConsumer.create(ad, context, emitter), LoaderCompleteConsumer.create(emitter));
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
    }
}
