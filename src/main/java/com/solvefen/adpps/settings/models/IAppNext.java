/*
 * Supplies the app's AppNext placement id through one getter.
 */
package com.solvefen.adpps.settings.models;

public interface IAppNext {
    String placement_id();
}
