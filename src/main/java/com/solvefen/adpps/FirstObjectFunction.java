/*
 * Stateless singleton RxJava mapper that runs a ParseQuery's blocking getFirst and passes the
 * first matching object downstream; a ParseException, including the one for no match, propagates
 * as a stream error.
 */
package com.solvefen.adpps;

import com.parse.ParseException;
import com.parse.ParseQuery;

import io.reactivex.functions.Function;

public final class FirstObjectFunction implements Function {
    private static final FirstObjectFunction INSTANCE = new FirstObjectFunction();

    private FirstObjectFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object query) throws ParseException {
        return ((ParseQuery) query).getFirst();
    }
}
