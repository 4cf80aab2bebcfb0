// Stands in for the EaseUI kit's com.hyphenate.easeui.adapter.EaseMessageAdapter: the rows of one chat.
// It shows the conversation's loaded messages (or, in history search, the list LoadMessageManager
// sets) and picks the row per message: the host's custom row, a doctor card, a case detail, else
// the text/image row.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.MessageTxtImageUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTextImage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.chatrow.EaseDetailChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseDoctorCardChatRow;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageAdapter extends BaseAdapter {
    private static final int ROW_TEXT_IMAGE = 0;
    private static final int ROW_DETAIL = 1;
    private static final int ROW_DOCTOR_CARD = 2;
    private static final int OWN_ROW_TYPES = 3;

    private final Context context;
    private final String toChatUsername;
    private final ListView listView;
    private final EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<>();
    public EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper;
    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private boolean showAvatar;
    private Drawable myBubbleBg;
    private Drawable otherBuddleBg;

    /**
     * @param chatType 1 single chat, 2 group chat, else chat room
     */
    public EaseMessageAdapter(Context context, String toChatUsername, int chatType, ListView listView) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.listView = listView;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * Reloads the conversation's messages (marking them read) and redraws.
     */
    public void refresh() {
        // In this stub the reload happens at once, on the calling thread. In EaseUI, refresh
        // instead posts a message to a Handler, and the list is reloaded when the main thread
        // handles it.
        messages = conversation.getAllMessages();
        conversation.markAllMessagesAsRead();
        notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        // Because refresh here has already run, the count checked below is the reloaded one.
        // EaseUI instead posts both the refresh and the selection of the last row to its Handler.
        if (getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }

    public void refreshSeekTo(int position) {
        refresh();
        listView.setSelection(position);
    }

    /**
     * Shows these messages instead of the conversation's until the next refresh.
     */
    public void setMessageList(List<EMMessage> messageList) {
        messages = new ArrayList<>(messageList);
        notifyDataSetChanged();
    }

    public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider) {
        this.customRowProvider = rowProvider;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /**
     * The rows have no nickname view, so this flag changes nothing they show.
     */
    public void setShowUserNick(boolean showUserNick) {
    }

    public void setMyBubbleBg(Drawable myBubbleBg) {
        this.myBubbleBg = myBubbleBg;
    }

    public void setOtherBuddleBg(Drawable otherBuddleBg) {
        this.otherBuddleBg = otherBuddleBg;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row kinds, each split by direction since sent and received rows inflate different layouts.
     */
    @Override
    public int getViewTypeCount() {
        return (OWN_ROW_TYPES + (customRowProvider != null ? customRowProvider.getCustomChatRowTypeCount() : 0)) * 2;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        int kind;
        int custom = customRowProvider != null ? customRowProvider.getCustomChatRowType(message) : 0;
        if (custom > 0) {
            kind = OWN_ROW_TYPES + custom - 1;
        } else if (MessageTxtImageUtils.isDocorCard(message)) {
            kind = ROW_DOCTOR_CARD;
        } else if (MessageTxtImageUtils.isDetailMessage(message)) {
            kind = ROW_DETAIL;
        } else {
            kind = ROW_TEXT_IMAGE;
        }
        return kind * 2 + (message.direct() == EMMessage.Direct.SEND ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatRow row = (EaseChatRow) convertView;
        if (row == null) {
            switch (getItemViewType(position) / 2) {
                case ROW_TEXT_IMAGE:
                    row = new EaseChatRowTextImage(context, message, position, this);
                    break;
                case ROW_DETAIL:
                    row = new EaseDetailChatRow(context, message, position, this);
                    break;
                case ROW_DOCTOR_CARD:
                    row = new EaseDoctorCardChatRow(context, message, position, this);
                    break;
                default:
                    row = customRowProvider.getCustomChatRow(message, position, this);
            }
        }
        row.setUpView(message, position, itemClickListener, showAvatar,
                message.direct() == EMMessage.Direct.SEND ? myBubbleBg : otherBuddleBg);
        return row;
    }
}
