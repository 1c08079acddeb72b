package com.solvefen.adpps.util;

import android.support.annotation.Nullable;

/**
 * Holds the one listener that the library's caught exceptions are reported to. Until the app sets
 * one, they are dropped.
 */
public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    @Nullable
    private OnLogListener listener;

    private LogUtils() {
    }

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    @Nullable
    public OnLogListener getListener() {
        return listener;
    }

    public void setListener(@Nullable OnLogListener listener) {
        this.listener = listener;
    }
}
