// Stand-in for the Tapjoy SDK, which no registry here serves.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
