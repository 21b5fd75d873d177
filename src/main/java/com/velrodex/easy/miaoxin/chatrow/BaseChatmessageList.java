package com.velrodex.easy.miaoxin.chatrow;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Chat message list: a ListView of BaseChatRow rows inside a SwipeRefreshLayout that loads older
 * messages when pulled.
 */
public class BaseChatmessageList extends RelativeLayout {

    /**
     * Handed to each row (BaseChatRow.setUpView) for its clicks; the rows call nothing on it yet.
     */
    public interface MessageListItemClickListener {
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;

    public BaseChatmessageList(Context context) {
        this(context, null);
    }

    public BaseChatmessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
