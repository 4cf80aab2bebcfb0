// Stands in for the EaseUI kit's com.hyphenate.easeui.widget.EaseAlertDialog: a confirm dialog that tells
// its user which button was pressed.
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class EaseAlertDialog extends AlertDialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    /**
     * @param bundle handed back to user with the result
     * @param showCancel whether a cancel button is offered
     */
    public EaseAlertDialog(Context context, int titleId, int msgId, final Bundle bundle, final AlertDialogUser user,
                           boolean showCancel) {
        super(context);
        setTitle(titleId);
        setMessage(context.getString(msgId));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                user.onResult(true, bundle);
            }
        });
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    user.onResult(false, bundle);
                }
            });
        }
    }
}
