// Stands in for the EaseUI kit's com.hyphenate.easeui.widget.EaseChatMessageList. Here the message list
// itself is LoadMessageManager with EaseMessageAdapter; only the item click listener type remains.
package com.hyphenate.easeui.widget;

import com.hyphenate.chat.EMMessage;

public class EaseChatMessageList {

    public interface MessageListItemClickListener {
        /**
         * @return true when the click was handled, false to let the row handle it
         */
        boolean onBubbleClick(EMMessage message);
    }
}
