/*
 * A service that holds a LoginOutReceiver for its whole lifetime. onCreate registers the receiver
 * for ACTION_LOGINOUT and onDestroy unregisters it, so these two calls must stay paired.
 */
package com.syteza.ngaripatient.other;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.syteza.ngaripatient.user.LoginOutReceiver;

/**
 * 应用启动即运行的通知服务：运行期间接收账号被迫下线的通知并交给 LoginOutReceiver 处理
 */
public class NotificationMainService extends Service {
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private LoginOutReceiver mLoginOutReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mLoginOutReceiver = new LoginOutReceiver();
        // 下线通知由应用自身发出，只在应用内接收
        registerReceiver(mLoginOutReceiver, new IntentFilter(LoginOutReceiver.ACTION_LOGINOUT), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // runs onCreate again, which registers the receiver anew.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it, the receiver would outlive the
        // service.
        unregisterReceiver(mLoginOutReceiver);
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
