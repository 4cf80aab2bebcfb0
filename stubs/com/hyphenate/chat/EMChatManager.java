// Stands in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatManager: the conversations of each
// account, kept in memory while the process lives.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    EMChatManager() {
    }

    /**
     * The live map of the current account's conversations by id (synchronize on it to iterate).
     */
    public Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        synchronized (conversationsByUser) {
            Map<String, EMConversation> map = conversationsByUser.get(user == null ? "" : user);
            if (map == null) {
                map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                conversationsByUser.put(user == null ? "" : user, map);
            }
            return map;
        }
    }

    /**
     * Nothing to load: the conversations already live in memory.
     */
    public void loadAllConversations() {
    }

    /**
     * @return null when there is no such conversation and createIfNotExists is false
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            EMConversation conversation = map.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation();
                map.put(id, conversation);
            }
            return conversation;
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    /**
     * Keeps the message in the conversation of its receiver. It goes out only while connected; the
     * message status and its status callback tell the outcome.
     */
    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        getConversation(message.getTo(), type, true).insertMessage(message);
        boolean sent = EMClient.getInstance().isConnected();
        message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        EMCallBack callback = message.messageStatusCallback;
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onError(EMError.NETWORK_ERROR, "not connected");
            }
        }
    }

    /**
     * Marks a received message of the conversation with username as read-acknowledged.
     */
    public void ackMessageRead(String username, String msgId) throws HyphenateException {
        if (!EMClient.getInstance().isConnected()) {
            throw new HyphenateException("not logged in");
        }
        EMConversation conversation = getAllConversations().get(username);
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : null;
        if (message != null) {
            message.setAcked(true);
        }
    }
}
