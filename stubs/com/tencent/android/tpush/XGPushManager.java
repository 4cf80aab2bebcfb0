// Stands in for Tencent XG push's com.tencent.android.tpush.XGPushManager: a plain local stand-in. The
// device gets a token once per process; registerPush binds it to an account ("*" unbinds) and answers
// on the main thread through the callback and a register broadcast to the app's XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");
    private static volatile String account;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        XGPushManager.account = "*".equals(account) ? null : account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(TOKEN, 0);
                }
                app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                        .putExtra("type", XGPushBaseReceiver.TYPE_REGISTER).putExtra("errorCode", 0)
                        .putExtra("token", TOKEN).putExtra("account", XGPushManager.account));
            }
        });
    }

    /**
     * The click result when the activity was opened from a push notification (its intent carries
     * the notification's "action_type"), else null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra("action_type")) {
            return null;
        }
        return new XGPushClickedResult(intent.getLongExtra("msgId", 0), intent.getLongExtra("action_type", 0),
                intent.getStringExtra("title"), intent.getStringExtra("custom_content"));
    }
}
