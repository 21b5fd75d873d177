/*
 * Shows and changes the settings of one one-to-one chat, whose peer id arrives as the "destid"
 * long extra. initViews reads the friend row and the pin table and fills the header and both
 * switches before any listener is attached. Each switch change is sent to PGService first, and the
 * local tables are updated only in onNext, after the server accepts it. Clearing works only on
 * local tables and tells other screens through EventBus. Result 1008 from the profile screen is
 * passed back to this screen's caller.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天设置 of a one-to-one chat ("destid"): the friend's profile, a new group with this friend,
 * pin, mute, clearing the history ("1103" to the open chat) and reporting. When the friendship
 * ends in the profile, result 1008 closes the chat too.
 */
public class ChatMgrActivity extends BaseSwipeBackActivity {
    /**
     * Used both as the request code and as the result code that onActivityResult looks for.
     */
    private static final int REQUEST_DETAIL = 1008;

    /**
     * The chat peer's id, or 0 when the extra is missing. It is turned into a string for every
     * query and service call.
     */
    private long destid;
    /**
     * Current user id, used as user_id or fromid in every local query here.
     */
    private String me;
    private PGService mPgService;
    /**
     * Null when the peer is not in the local friend table; then the header stays empty and the
     * mute switch starts off.
     */
    private ImFriendEntivity friend;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        me = App.getInstance().myuserid;
        destid = getIntent().getLongExtra("destid", 0);
        friend = ToolsUtils.getFriendById(destid + "");
        if (friend != null) {
            ((TextView) findViewById(R.id.chat_mgr_name)).setText(ToolsUtils.getNick(friend));
            GlideUtils.loadHeadCircularImage(this, friend.getHeadUrl(), (ImageView) findViewById(R.id.chat_mgr_head));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        findViewById(R.id.pre_v_back).setOnClickListener(listener);
        findViewById(R.id.chat_mgr_user).setOnClickListener(listener);
        findViewById(R.id.chat_mgr_add).setOnClickListener(listener);
        findViewById(R.id.chat_mgr_clear).setOnClickListener(listener);
        findViewById(R.id.chat_mgr_report).setOnClickListener(listener);

        // setChecked is called before the listener is attached, so showing the stored state never
        // sends a request to the server.
        Switch top = (Switch) findViewById(R.id.chat_mgr_top);
        // The chat counts as pinned when at least one TipEntity row matches this user, this peer
        // and dest_type "1".
        top.setChecked(TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?", new String[]{me, destid + "", "1"}) > 0);
        top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTop(isChecked);
            }
        });
        Switch tip = (Switch) findViewById(R.id.chat_mgr_tip);
        // A receiveTip of "0" means muted, so the switch is on. The listener maps checked to "0"
        // and unchecked to "1".
        tip.setChecked(friend != null && "0".equals(friend.getReceiveTip()));
        tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setIgnore(isChecked ? "0" : "1");
            }
        });
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.chat_mgr_user:
                Bundle b = new Bundle();
                b.putLong("id", destid);
                b.putInt("type", 1);
                // Opens the profile with type 1; a result of 1008 from it is handled in
                // onActivityResult.
                startActivityForResult(FriendDetailActivity.class, REQUEST_DETAIL, b);
                break;
            case R.id.chat_mgr_add:
                Bundle group = new Bundle();
                group.putInt("type", 0);
                group.putInt("goGroup", 1);
                // The peer id goes on as a string, with type 0 and goGroup 1.
                group.putString("destid", destid + "");
                startActivity(SelecteGroupFriendActivity.class, group);
                break;
            case R.id.chat_mgr_clear:
                // Clearing only runs after confirmation. The negative button has no listener and
                // just closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.wenxintishi).setMessage("您确定清空聊天数据")
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearHistory();
                            }
                        }).create().show();
                break;
            case R.id.chat_mgr_report:
                startActivity(FanKuiActivity.class);
                break;
            default:
                break;
        }
    }

    private void clearHistory() {
        // Messages are keyed by "me_destid", so user "7" chatting with 42 deletes rows whose
        // uniqueness is "7_42".
        ImMessage.deleteAll(ImMessage.class, "uniqueness=?", me + "_" + destid);
        // The conversation-list row has uniqueness "_". It is kept, with its content blanked, so
        // the chat stays in the list but shows no last message.
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", me, destid + "", "_");
        for (MessageEntivity row : rows) {
            row.setContent("");
            row.save();
        }
        // Two events are posted, the string "1103" and the integer 1003. Subscribers tell them
        // apart by type and value.
        EventBus.getDefault().post("1103");
        EventBus.getDefault().post(1003);
    }

    /**
     * Pins or unpins this chat at the server, then in the pin table and on the conversation row.
     */
    private void setTop(final boolean pin) {
        // One callback serves both setTop and cancleTop; only the request differs, chosen below.
        AbsAPICallback<ValidateEntivity> callback = new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity s) {
                // Existing pin rows are deleted before one is inserted, so pinning twice still
                // leaves a single row.
                TipEntity.deleteAll(TipEntity.class, "user_id=? and dest_id=? and dest_type=?", me, destid + "", "1");
                if (pin) {
                    TipEntity tipEntity = new TipEntity();
                    tipEntity.setUserId(me);
                    tipEntity.setDestId(destid + "");
                    tipEntity.setDestType(1);
                    tipEntity.save();
                }
                List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", me, destid + "", "_");
                for (MessageEntivity row : rows) {
                    // The conversation row's istop gets the same state (1 or 0) as the pin table.
                    row.setIstop(pin ? 1 : 0);
                    row.save();
                }
                EventBus.getDefault().post(1003);
                showToast(s.getInfo());
            }
        };
        if (pin) {
            mPgService.setTop(destid + "", "1", me).subscribe(callback);
        } else {
            mPgService.cancleTop(destid + "", "1", me).subscribe(callback);
        }
    }

    /**
     * receiveTip is "0" for muted and "1" for not muted. The friend row is saved only after the
     * server accepts the change.
     */
    private void setIgnore(final String receiveTip) {
        mPgService.setIgonre(destid + "", "1", receiveTip, me).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity s) {
                if (friend != null) {
                    friend.setReceiveTip(receiveTip);
                    friend.save();
                }
                showToast(s.getInfo());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1008. The result is then passed on to
        // this screen's caller, and this screen closes.
        if (requestCode == REQUEST_DETAIL && resultCode == 1008) {
            setResult(1008);
            finish();
        }
    }
}
