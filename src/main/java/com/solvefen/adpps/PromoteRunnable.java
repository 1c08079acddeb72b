/*
 * Runnable that calls PromoteActivity.onDelayedRun on the captured activity each time it runs.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.promotedialog.PromoteActivity;

public final class PromoteRunnable implements Runnable {
    private final PromoteActivity activity;

    private PromoteRunnable(PromoteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PromoteActivity activity) {
        return new PromoteRunnable(activity);
    }

    @Override
    public final void run() {
        PromoteActivity.onDelayedRun(this.activity);
    }
}
