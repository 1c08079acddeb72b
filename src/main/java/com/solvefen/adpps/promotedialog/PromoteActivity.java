/*
 * Keeps one Rx lookup per screen. onCreate builds a Single that starts from the activity itself,
 * runs three step functions on an io thread and delivers the result on the main thread, and
 * onDestroy disposes it. The public static callbacks take the activity as a parameter. Decline,
 * cancel and a failed lookup all end in goOn, which posts the next step instead of running it
 * inline. Accepting opens the store page and finishes without a second preload.
 */
package com.solvefen.adpps.promotedialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.AdManager;
import com.solvefen.adpps.FirstObjectFunction;
import com.solvefen.adpps.PromoteCancelClickListener;
import com.solvefen.adpps.PromoteCancelListener;
import com.solvefen.adpps.PromoteData;
import com.solvefen.adpps.PromoteOkClickListener;
import com.solvefen.adpps.PromoteQueryFunction;
import com.solvefen.adpps.PromoteResultConsumer;
import com.solvefen.adpps.PromoteRunnable;
import com.solvefen.adpps.PromoteSingleFunction;
import com.solvefen.adpps.PromoteStartConsumer;
import com.solvefen.adpps.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Opened by the first ADpps.preLoad. Looks up the PromoteDialog row of this package off the main
 * thread: a row is offered in a dialog whose OK opens the promoted app's store page; cancel,
 * decline or no row go on with the preload and close this screen.
 */
public class PromoteActivity extends AppCompatActivity {
    /**
     * Null until onCreate subscribes. It is held only so onDestroy can stop a lookup that is still
     * running.
     */
    @Nullable
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        // subscribeOn moves the three steps onto an io thread. doOnSubscribe sits after it, so it
        // fires when subscribe() is called here, before that work is scheduled. An error at any
        // step is routed to goOn, so a failed lookup continues the preload just as a decline does.
        disposable = Single.just(this)
                .map(PromoteQueryFunction.create(this))
                .map(FirstObjectFunction.getInstance())
                .flatMap(PromoteSingleFunction.getInstance())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(PromoteStartConsumer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PromoteResultConsumer.create(this), error -> goOn(this));
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the result from reaching the consumers, so no dialog is built for a
        // screen that is already destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public static void onPromoteStarted(PromoteActivity activity) {
        Logger.e("Buscando PromoteDialog de " + activity.getPackageName());
    }

    public static void onPromoteLoaded(PromoteActivity activity, PromoteData data) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.promote_message, data.appNameRedirect))
                .setPositiveButton(R.string.promote_ok, PromoteOkClickListener.create(activity, data))
                .setNegativeButton(R.string.promote_cancel, PromoteCancelClickListener.create(activity))
                .setOnCancelListener(PromoteCancelListener.create(activity))
                .show();
    }

    /**
     * Finishes without calling goOn, so accepting skips the second preload that decline and cancel
     * lead to.
     */
    public static void onPromoteAccepted(PromoteActivity activity, PromoteData data) {
        AdManager.openGooglePlay(activity, data.packageRedirect);
        activity.finish();
    }

    public static void onPromoteDeclined(PromoteActivity activity) {
        goOn(activity);
    }

    public static void onPromoteCancelled(PromoteActivity activity) {
        goOn(activity);
    }

    /**
     * Runs after the dialog has gone: the second preLoad, then this screen closes.
     */
    public static void onDelayedRun(PromoteActivity activity) {
        // preLoad is handed this activity before finish() is called. The 0, 0 transition then
        // suppresses the closing animation.
        ADpps.preLoad(activity);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Posting on a Handler of the calling thread defers the runnable until the current callback,
     * such as a dialog click, has returned.
     */
    private static void goOn(PromoteActivity activity) {
        new Handler().post(PromoteRunnable.create(activity));
    }
}
