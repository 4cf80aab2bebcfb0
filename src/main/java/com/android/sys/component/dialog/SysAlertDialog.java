/*
 * Two static helpers build a dialog with the Builder, show it and return it. Both dialogs are not
 * cancelable, so Back or a tap outside does not close them and the user has to press a button.
 */
package com.android.sys.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统风格的提示框，Builder 沿用 AlertDialog.Builder 的链式写法。
 */
public class SysAlertDialog extends AlertDialog {

    protected SysAlertDialog(Context context) {
        super(context);
    }

    /**
     * Adds nothing to AlertDialog.Builder, so create and show produce a plain AlertDialog, not a
     * SysAlertDialog.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }

    /** 只有"确定"按钮的提示框，点击后关闭并回调 callBack（可为 null） */
    public static AlertDialog showDialogPositive(Context context, String message, final DialogConfirmCallBack callBack) {
        // Because the dialog is not cancelable, the only way to close it is the OK button, which
        // also runs callBack.
        return new Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before callBack runs.
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.confirminterface();
                        }
                    }
                }).show();
    }

    /** 请求失败时询问是否重试："重试"回调 callBack，"取消"只关闭 */
    public static AlertDialog showTryAgainAndCancel(Context context, final DialogConfirmCallBack callBack) {
        // show() has to run on the main thread with a context that can show a window, such as a
        // running activity.
        return new Builder(context).setMessage("网络请求失败，是否重试？").setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.confirminterface();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog. The caller gets no callback for it.
                        dialog.dismiss();
                    }
                }).show();
    }
}
