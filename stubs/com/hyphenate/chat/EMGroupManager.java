// Stands in for the Hyphenate chat SDK's com.hyphenate.chat.EMGroupManager. The in-memory stand-in keeps
// no group data apart from the group conversations in EMChatManager.
package com.hyphenate.chat;

public class EMGroupManager {

    /**
     * Nothing to load: group conversations already live in memory.
     */
    public void loadAllGroups() {
    }
}
