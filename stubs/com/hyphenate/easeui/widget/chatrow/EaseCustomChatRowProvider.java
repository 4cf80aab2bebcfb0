// Stands in for the EaseUI kit's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider: lets the
// host put its own rows into EaseMessageAdapter.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /**
     * Number of own row types (each is also split by message direction).
     */
    int getCustomChatRowTypeCount();

    /**
     * 1..getCustomChatRowTypeCount() for a message this provider draws, 0 otherwise.
     */
    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
