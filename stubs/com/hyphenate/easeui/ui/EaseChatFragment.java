// Stands in for the EaseUI kit's com.hyphenate.easeui.ui.EaseChatFragment. The chat screen is built from
// LoadMessageManager; only the helper the rows use to finish outgoing messages remains.
package com.hyphenate.easeui.ui;

import com.hyphenate.chat.EMMessage;

public class EaseChatFragment {

    public interface EaseChatFragmentHelper {
        /**
         * Adds the sender's ext attributes (name, avatar, busType, ...) to a message before it is sent.
         */
        void onSetMessageAttributes(EMMessage message);
    }
}
