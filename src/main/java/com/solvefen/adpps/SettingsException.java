/*
 * Checked exception for settings errors, built with or without a message.
 */
package com.solvefen.adpps;

public class SettingsException extends Exception {
    public SettingsException(String s) {
        super(s);
    }

    public SettingsException() {
        super();
    }
}
