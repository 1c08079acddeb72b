/*
 * Loading screen opened by ADpps.preLoad, with back press disabled. On first creation it starts a
 * 6-second timer that hands the activity to ActivityFinisher. It also sets ActivityFinishListener
 * on the interstitial manager and, when online, retries the ad load after the first connectivity
 * report. A fragment tagged "data" holds the timer's Disposable, so a recreated activity only
 * attaches itself to that fragment instead of starting new work.
 */
package com.solvefen.adpps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashLoading extends AppCompatActivity{

    private DisposableFragment dataFragment;

    @Override
    public void onBackPressed() {
        // back disabled
    }

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        // The flag comes from preLoad's customSplash setting; when it is absent, the default
        // preload layout is used.
        if (getIntent().getBooleanExtra("custom.splash", false)) {
            setTheme(R.style.SplashTheme);
            setContentView(R.layout.splash);
        } else {
            setContentView(R.layout.preload);
        }

        final FragmentManager fm = getSupportFragmentManager();
        // find the retained fragment on activity restarts
        dataFragment = (DisposableFragment) fm.findFragmentByTag("data");

        // create the fragment and data the first time
        if (dataFragment == null) {

            dataFragment = new DisposableFragment();
            // commit is asynchronous, so the fragment may not be found by its tag until the
            // transaction runs.
            fm.beginTransaction().add(dataFragment, "data").commit();
            final DisposableFragment dataFragment = this.dataFragment;

            // Emits this activity after 6 seconds on a new thread and passes it to
            // ActivityFinisher on the main thread. The Disposable is stored on the fragment, which
            // the next instance finds again after a recreation.
            dataFragment.disposable =
            Observable.just(this).subscribeOn(Schedulers.newThread())
                    .delay(6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ActivityFinisher.getInstance());


            final InterstitialManager manager = InterstitialManager.getInstance(this);
            manager.listener = new ActivityFinishListener(dataFragment, this);
            // The connectivity check and observer use the manager's own context, not this
            // activity.
            if (AdManager.isNetworkConnected(manager.context)) {
                // take(1) reacts only to the first connectivity report, then unsubscribes.
                new ConnectivityChecker().observe(manager.context)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AdLoadedRetryConsumer.create(manager));

            } else {
                // When offline, the listener gets a LoadError at once, without waiting for the
                // timer.
                if (manager.listener != null) {
                    manager.listener.onError(new LoadError("No Internet"), "no internet");
                }
            }

        } else {
            // On recreation the existing fragment and its running timer are kept and pointed at
            // the new activity.
            dataFragment.activity = this;
        }

    }


}
