// Stands in for the Hyphenate chat SDK's com.hyphenate.EMConnectionListener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /**
     * @param error an EMError code, EM_NO_ERROR after a plain logout
     */
    void onDisconnected(int error);
}
