/*
 * RxJava mapping step that casts each value to AdConfig and replaces it with the result of
 * AdManager.loadIdentities; a value of another type throws ClassCastException inside the stream.
 */
package com.solvefen.adpps;

import io.reactivex.functions.Function;

public final class ConfigMapperFunction implements Function {
    private final AdManager helper;

    private ConfigMapperFunction(AdManager helper) {
        this.helper = helper;
    }

    public static Function create(AdManager helper) {
        return new ConfigMapperFunction(helper);
    }

    @Override
    public final Object apply(Object value) {
        return helper.loadIdentities((AdConfig) value);
    }
}
