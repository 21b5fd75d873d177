/*
 * Edits the remark name shown for one friend and saves it both on the server and locally. init
 * fills in the current remark from the Intent and restricts input. Commit trims the text and calls
 * updateRemark, which sends it through PGService. On success it updates the friend in the
 * in-memory lookup and in stored records, posts EventBus events so listeners can refresh, then
 * closes. Back closes without sending anything.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AlterRemarkActivity extends BaseActivity {
    PGService mPgService;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    @BindView(R.id.left_back)
    ImageView back;
    boolean isNick;
    private String remark;
    public static int ALTER_REMARK = 10;
    /**
     * Friend id from the "destid" extra; updateRemark later parses it as a long, so it must hold a
     * numeric string.
     */
    private String destid;


    @Override
    public void init(Bundle savedInstanceState) {

        mPgService = PGService.getInstance();

        title.setText(R.string.alter_remark);
        alterEdit.setHint(R.string.please_input_remark);
        destid = getIntent().getStringExtra("destid");
        remark = getIntent().getStringExtra("remark");
        // A missing or empty remark leaves the field showing only the hint.
        if (remark != null&&!"".equals(remark)) {
            alterEdit.setText(remark);
        }
        // Passes a limit of 8 to the ToolsUtils input filter.
        ToolsUtils.setEditTextInhibitInputSpeChat(alterEdit,8);
        // Moves the cursor after the pre-filled remark.
        CharSequence text = alterEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }


    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_alter_nick;
    }


    @Override
    @OnClick({R.id.right_commit, R.id.left_back})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_commit:
                // Trimmed before checking, so input made only of spaces is rejected with a message
                // rather than sent.
                String newRemark = alterEdit.getText().toString().trim();
                if (newRemark != null && !"".equals(newRemark)) {
                    updateRemark(destid,newRemark);
                } else {
                    showToast("备注名不能为空");
                }
                break;

        }


    }

    public void updateRemark(String Id,String nick){
        // Sends the friend id, the current user's id from App and the new remark; the screen stays
        // open until a response arrives.
        mPgService.updateRemark(Id, App.getInstance().myuserid,nick).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToastUtils tuast=new ToastUtils();
                // On failure the server's display message is shown and the activity stays open for
                // another try.
                tuast.showSingleToast(ex.getDisplayMessage());
            }


            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                ToastUtils tuast=new ToastUtils();
                tuast.showSingleToast(validateEntivity.getInfo());
                // Two copies are changed: the friend object from ToolsUtils.getMyFriendForId,
                // which is then posted on the EventBus, and the stored record loaded by id and
                // saved back; a non-numeric destid makes parseLong throw here.
                ImFriendEntivity im=ToolsUtils.getMyFriendForId(Long.parseLong(destid));
                im.setRemark(nick);

                ImFriendEntivity entivity= ImFriendEntivity.findById(ImFriendEntivity.class,Long.valueOf(destid));
                entivity.setRemark(nick);
                ImFriendEntivity.save(entivity);

                EventBus.getDefault().post(im);
                // Also posts the plain string "1001", which reaches subscribers that take String
                // events.
                EventBus.getDefault().post("1001");
                finish();

            }
        });

    }

}
