// Stand-in for the Tappx SDK, which no registry here serves.
package com.tappx.sdk.android;

public enum TappxAdError {
    DEVELOPER_ERROR
}
