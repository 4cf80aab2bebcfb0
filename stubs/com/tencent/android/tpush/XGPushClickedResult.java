// Stands in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult: a notification that was
// clicked (action type 0) or cleared (action type 2).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long msgId;
    private final long actionType;
    private final String title;
    private final String customContent;

    public XGPushClickedResult(long msgId, long actionType, String title, String customContent) {
        this.msgId = msgId;
        this.actionType = actionType;
        this.title = title;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    /**
     * The custom key-values as a JSON object text, or null.
     */
    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", title=" + title
                + ", customContent=" + customContent + "]";
    }
}
