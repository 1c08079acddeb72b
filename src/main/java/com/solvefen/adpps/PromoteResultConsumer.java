/*
 * RxJava consumer that casts each value to PromoteData and passes it to
 * PromoteActivity.onPromoteLoaded for the captured activity; a value of any other type throws
 * ClassCastException.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.promotedialog.PromoteActivity;

import io.reactivex.functions.Consumer;

public final class PromoteResultConsumer implements Consumer {
    private final PromoteActivity activity;

    private PromoteResultConsumer(PromoteActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(PromoteActivity activity) {
        return new PromoteResultConsumer(activity);
    }

    @Override
    public final void accept(Object value) {
        PromoteActivity.onPromoteLoaded(this.activity, (PromoteData) value);
    }
}
