// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. Billing stand-in: nothing is
// ever paid. registerApp accepts the app id, and sendReq hands no request on (returns false), so a
// WeChat payment never completes and the order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
