/*
 * Passes each Logger line to the platform log, with its priority and tag unchanged.
 */
package com.solvefen.adpps;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Writes Logger's formatted lines to android.util.Log.
 */
public class LogStrategyAdapter implements LogStrategy {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
