/*
 * BaseAdapter over a caller-owned ImMessage list that builds one BaseChatRow per message type.
 * getView creates a row only when there is no convertView to reuse, then rebinds it through
 * setUpView. Refresh, scroll-to-last and seek requests go through a Handler. Because the list is
 * held by reference, the caller's changes show after refresh().
 */
package com.velrodex.easy.miaoxin.chatrow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrodex.easy.miaoxin.entities.ImMessage;

import java.util.List;

public class BaseMessageChatAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    private String toChatUsername;

    List<ImMessage> imMessages;
    private BaseChatmessageList.MessageListItemClickListener itemClickListener;

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    public int itemTypeCount;

    private boolean showUserNick;
    private boolean showAvatar;
    private Drawable myBubbleBg;
    private Drawable otherBuddleBg;

    public void refresh() {
        // If a refresh is already queued, return. Several refresh() calls before the Handler runs
        // then collapse into one notifyDataSetChanged.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        private void refreshList() {
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // The check skips an empty list. Otherwise it selects the last row, e.g. row
                    // 14 of 15 messages.
                    if (imMessages.size() > 0) {

                        listView.setSelection(imMessages.size() - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    // arg1 carries the list position to scroll to.
                    int position = message.arg1;
                    listView.setSelection(position);
                    break;
            }
        }
    };

    public BaseMessageChatAdapter(Context context, String username, int chatType,
                                  ListView lv, List<ImMessage> imMessages) {
        this.context = context;
        this.listView = lv;
        toChatUsername = username;
        this.imMessages = imMessages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return imMessages != null ? imMessages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is the message's own type code. A position with no item returns -1.
        ImMessage emMessage = getItem(position);
        if (emMessage == null) {
            return -1;
        }
        return emMessage.getMessageType();
    }

    @Override
    public ImMessage getItem(int position) {
        // Positions at or past the list size return null.
        if (imMessages != null && position < imMessages.size()) {
            return imMessages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImMessage message = getItem(position);

        // A recycled row keeps the layout it was inflated with for its first message. setUpView
        // only swaps the data.
        if (convertView == null) {
            convertView = createChatRow(context, message, position);
        }

        ((BaseChatRow) convertView).setUpView(message, position, itemClickListener);
        return convertView;
    }

    public BaseChatRow createChatRow(Context context, ImMessage message, int position) {
        BaseChatRow chatrow = null;
        // Only type 2 builds a row, a ChatRowEmojiText. For every other case, and for the default,
        // the method returns null.
        switch (message.getMessageType()) {
            case 2:
                chatrow = new ChatRowEmojiText(context, message, position, this);

                break;
            case 4:
                break;
            case 46:
                break;
            case 30:
                break;
            case 29:
                break;
            case 3:
                break;
            default:
                break;
        }


        return chatrow;
    }

    /**
     * The stored listener reaches each row through setUpView on the next getView.
     */
    public void setItemClickListener(BaseChatmessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
