// Stands in for the Hyphenate chat SDK's com.hyphenate.chat.EMOptions: the settings handed to init. The
// in-memory stand-in delivers no offline pushes, so the push settings are taken and not used.
package com.hyphenate.chat;

public class EMOptions {

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }
}
