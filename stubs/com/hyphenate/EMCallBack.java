// Stands in for the Hyphenate chat SDK's com.hyphenate.EMCallBack (the in-memory IM stand-in answers
// through it).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
