/*
 * StartApp identifiers the app supplies: its app ID and developer ID.
 */
package com.solvefen.adpps.settings.models;

public interface IStartApp {
    String appID();

    String developerID();
}
