package com.solvefen.adpps.db.controller;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

/**
 * Calls its listener once, on the main thread, timeoutMillis after start(), unless finished has
 * been set by then.
 */
public class ThreadTimeout {
    public interface OnThreadTimeoutListener {
        void onComplete();
    }

    public int timeoutMillis;
    @Nullable
    public OnThreadTimeoutListener listener;
    public volatile boolean finished;

    private final Handler handler;

    public ThreadTimeout(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished && listener != null) {
                    listener.onComplete();
                }
            }
        }, timeoutMillis);
    }
}
