/*
 * Builds the payment-notice list once, from local storage, when the screen opens, and then marks
 * the matching conversations as read. Each stored message becomes a two-line row shown through a
 * SimpleAdapter. When nothing is found, the placeholder text is shown instead. After the list is
 * filled, every conversation row of type 39 or 1111111 gets its count set to zero, and the integer
 * 1003 is posted on EventBus so other screens can refresh their badges.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 支付通知: payments received (type 39, pushed by the server) and paid (type 1111111, saved
 * locally after paying), both stored under "me___", newest first.
 */
public class AccountActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.apppay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rows are matched on the uniqueness key, which is my user id followed by three
        // underscores. They are sorted by send_time descending, so the newest notice comes first.
        List<ImMessage> notices = ImMessage.find(ImMessage.class, "uniqueness=?", new String[]{App.getInstance().myuserid + "___"},
                null, "send_time desc", null);
        List<Map<String, String>> rows = new ArrayList<>();
        for (ImMessage notice : notices) {
            String amount = "";
            // Content is expected to be JSON with an "amt" field. If a JSON object has no "amt",
            // optString gives "" and the amount shows empty. Content that does not parse at all is
            // shown as it is.
            try {
                amount = new JSONObject(notice.getContent()).optString("amt");
            } catch (Exception e) {
                amount = notice.getContent();
            }
            boolean received = notice.getMessageType() != null && notice.getMessageType() == 39;
            Map<String, String> row = new HashMap<>();
            row.put("title", (received ? getString(R.string.daozhang) : getString(R.string.paysuccess)) + "  ¥" + amount);
            // The second line is the sender name followed by two spaces when a name is present,
            // then the formatted send time. A missing time is formatted as 0.
            row.put("text", (notice.getFromname() == null ? "" : notice.getFromname() + "  ")
                    + ToolsUtils.getStrTimeFlong(notice.getSendTime() == null ? 0 : notice.getSendTime()));
            rows.add(row);
        }
        ListView listView = (ListView) findViewById(R.id.screen_list);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        TextView empty = (TextView) findViewById(R.id.screen_empty);
        empty.setText("暂无支付通知");
        empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        // This runs whether or not notices were found, so opening the screen always clears the
        // unread counts of both payment types.
        List<MessageEntivity> rowsUnread = MessageEntivity.find(MessageEntivity.class, "type=? or type=?", "39", "1111111");
        for (MessageEntivity m : rowsUnread) {
            m.setMessageNum(0);
            m.save();
        }
        EventBus.getDefault().post(1003);
    }
}
