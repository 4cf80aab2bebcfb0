// Stands in for Tencent XG push's com.tencent.android.tpush.XGIOperateCallback.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /**
     * @param data the device token after a registration
     */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
