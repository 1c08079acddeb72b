/*
 * RxJava mapping step that ignores its input and builds a query on the PromoteDialog Parse class,
 * limited to rows whose packageApp equals this app's package name. Cached results are used when
 * present, and the maximum cache age is 1000 * 60 * 60 * 4 ms, which is 4 hours.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.parse.ParseQuery;

import io.reactivex.functions.Function;

public final class PromoteQueryFunction implements Function {
    private final Context context;

    private PromoteQueryFunction(Context context) {
        this.context = context;
    }

    public static Function create(Context context) {
        return new PromoteQueryFunction(context);
    }

    @Override
    public final Object apply(Object value) {
        ParseQuery promo = ParseQuery.getQuery("PromoteDialog");
        promo.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        promo.setMaxCacheAge(1000 * 60 * 60 * 4);
        promo.whereEqualTo("packageApp", context.getPackageName());
        return promo;
    }
}
