// Stand-in for the AppNext SDK, which no registry here serves.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
