// Stands in for the Hyphenate chat SDK's com.hyphenate.chat.EMOptions: the settings handed to init.
package com.hyphenate.chat;

public class EMOptions {
    String mipushAppId;
    String mipushAppKey;
    String huaweiPushAppId;

    public void setMipushConfig(String appId, String appKey) {
        this.mipushAppId = appId;
        this.mipushAppKey = appKey;
    }

    public void setHuaweiPushAppId(String appId) {
        this.huaweiPushAppId = appId;
    }
}
