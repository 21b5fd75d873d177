/*
 * Lists system announcements from the server as two-line rows. When the server adds none, it falls
 * back to locally stored messages of type 51. initViews first clears the unread count of those
 * stored messages and posts 1003 on EventBus. It then requests the list for the current user and
 * device language. Both callbacks end in show, which applies the fallback, binds rows to a
 * SimpleAdapter and toggles the empty text.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.NewsBean;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通知: the announcements from getTongzhi (each with title, content and time). Opening the
 * screen marks the announcement row of the conversation list read.
 */
public class NewsActivity extends BaseSwipeBackActivity {
    private ListView listView;
    private TextView empty;
    /**
     * rows is shared by addRow and show. Each map holds the keys title and text, which match the
     * from-array given to SimpleAdapter.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.system_message);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.screen_list);
        empty = (TextView) findViewById(R.id.screen_empty);
        // This runs before the request, so the unread state is cleared even if loading fails.
        clearUnread();
        showProgress(null);
        PGService.getInstance().getTongzhi(App.getInstance().myuserid, Locale.getDefault().getLanguage())
                .subscribe(new AbsAPICallback<NewsBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        show();
                    }

                    @Override
                    public void onNext(NewsBean newsBean) {
                        hideProgress();
                        // The bean is turned back into a JSON tree so its info array can be read
                        // by key. Items missing title, content or time contribute empty strings
                        // instead of failing.
                        JsonObject json = new Gson().toJsonTree(newsBean).getAsJsonObject();
                        if (json.has("info") && json.get("info").isJsonArray()) {
                            JsonArray info = json.getAsJsonArray("info");
                            for (JsonElement element : info) {
                                JsonObject item = element.getAsJsonObject();
                                // A present time is formatted by getStrTimeFlong; without one, the
                                // text ends in an empty line.
                                String time = item.has("time") ? ToolsUtils.getStrTimeFlong(item.get("time").getAsString()) : "";
                                addRow(item.has("title") ? item.get("title").getAsString() : "",
                                        (item.has("content") ? item.get("content").getAsString() : "") + "\n" + time);
                            }
                        }
                        // show runs even when info is missing or is not an array, so the local
                        // fallback and the empty text still apply.
                        show();
                    }
                });
    }

    private void addRow(String title, String text) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("text", text);
        rows.add(row);
    }

    /**
     * Without an answer the last announcement received on the socket is still shown.
     */
    private void show() {
        // The fallback runs only when rows is empty, so server items and local ones are never
        // mixed.
        if (rows.size() == 0) {
            List<MessageEntivity> local = MessageEntivity.find(MessageEntivity.class, "type=?", "51");
            for (MessageEntivity m : local) {
                if (m.getContent() != null) { // not the empty announcement row that ready keeps in the list
                    // A null nick becomes an empty title rather than the text null.
                    addRow(m.getNick() == null ? "" : m.getNick(), m.getContent() + "\n" + ToolsUtils.getStrTimeFlong(m.getTime()));
                }
            }
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty view is visible only when rows is still empty after the fallback.
        empty.setText("暂无通知");
        empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void clearUnread() {
        List<MessageEntivity> news = MessageEntivity.find(MessageEntivity.class, "type=?", "51");
        for (MessageEntivity m : news) {
            m.setMessageNum(0);
            // Each stored message is saved on its own with a count of zero.
            m.save();
        }
        // 1003 is posted as a bare Integer event, so it reaches subscribers that take an Integer.
        EventBus.getDefault().post(1003);
    }
}
