/*
 * RxJava consumer that ignores the value it receives and calls PromoteActivity.onPromoteStarted
 * for the captured activity, whatever the value is.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.promotedialog.PromoteActivity;

import io.reactivex.functions.Consumer;

public final class PromoteStartConsumer implements Consumer {
    private final PromoteActivity activity;

    private PromoteStartConsumer(PromoteActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(PromoteActivity activity) {
        return new PromoteStartConsumer(activity);
    }

    @Override
    public final void accept(Object value) throws Exception {
        PromoteActivity.onPromoteStarted(this.activity);
    }
}
