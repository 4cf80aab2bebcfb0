// Stands in for the Hyphenate chat SDK's com.hyphenate.chat.EMClient: an in-memory IM service. Accounts
// live in memory; login of an unknown account fails with USER_NOT_FOUND (the app then creates it).
// Login and logout answer on a worker thread, as the SDK does, and tell the connection listeners.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory singleton chat client: createAccount stores passwords, login checks them on one
 * worker thread and sets currentUser, which isConnected and the chat manager read, and logout
 * clears it and tells connection listeners.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to set up: the stand-in keeps all its state in memory.
     */
    public void init(Context context, EMOptions options) {
    }

    /**
     * The stand-in writes no log, so there is nothing to switch.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (passwords.containsKey(username)) {
            throw new HyphenateException("user " + username + " already exists");
        }
        passwords.put(username, password);
    }

    public void login(final String username, final String password, final EMCallBack callBack) {
        worker.execute(() -> {
            int error = EMError.EM_NO_ERROR;
            synchronized (EMClient.this) {
                if (currentUser != null) {
                    error = EMError.USER_ALREADY_LOGIN;
                } else if (!passwords.containsKey(username)) {
                    error = EMError.USER_NOT_FOUND;
                } else if (!passwords.get(username).equals(password)) {
                    error = EMError.USER_AUTHENTICATION_FAILED;
                } else {
                    currentUser = username;
                }
            }
            if (error != EMError.EM_NO_ERROR) {
                callBack.onError(error, error == EMError.USER_ALREADY_LOGIN ? "user already logged in"
                        : error == EMError.USER_NOT_FOUND ? "user " + username + " not found" : "wrong password");
                return;
            }
            callBack.onSuccess();
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        });
    }

    /**
     * This stub ignores unbindToken; the SDK uses it to decide whether to unbind the device's push
     * token.
     */
    public void logout(boolean unbindToken, final EMCallBack callBack) {
        worker.execute(() -> {
            boolean wasConnected = currentUser != null;
            currentUser = null;
            if (callBack != null) {
                callBack.onSuccess();
            }
            if (wasConnected) {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(EMError.EM_NO_ERROR);
                }
            }
        });
    }

    /**
     * True while an account is logged in.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * This stub reports true whenever an account is logged in, unlike the SDK, which tracks the
     * live server connection.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
