/*
 * Parse settings the app supplies: classQuery value, application key, client key.
 */
package com.solvefen.adpps.settings.models;

public interface IParse {
    String classQuery();

    String applicationKey();

    String clientKey();
}
