/*
 * Stateless singleton RxJava mapper that casts each value to ParseObject and returns a Single from
 * PromoteSubscriber. The Single reads the object's fields only when it is subscribed.
 */
package com.solvefen.adpps;

import com.parse.ParseObject;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class PromoteSingleFunction implements Function {
    private static final PromoteSingleFunction INSTANCE = new PromoteSingleFunction();

    @Override
    public final Object apply(Object value) {
        return Single.create(PromoteSubscriber.create((ParseObject) value));
    }

    private PromoteSingleFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
