package com.android.sys.component.hintview;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result and hands each result to the listener given at its start.
 * The owning activity forwards onActivityResult to onResult.
 */
public class ResultActivityAdaptor {

    private Activity mActivity;
    private SparseArray<ResultActivityListener> mListeners = new SparseArray<>();
    private int mNextRequestCode = 1;

    public ResultActivityAdaptor(Activity activity) {
        mActivity = activity;
    }

    public void startActivityForResult(Intent intent, ResultActivityListener listener) {
        int requestCode = mNextRequestCode++;
        mListeners.put(requestCode, listener);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when the result belonged to a listener started here.
     */
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        ResultActivityListener listener = mListeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        mListeners.remove(requestCode);
        listener.onResult(requestCode, resultCode, data);
        return true;
    }

    public interface ResultActivityListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
