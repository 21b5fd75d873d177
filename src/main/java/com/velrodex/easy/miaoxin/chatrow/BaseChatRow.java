/*
 * Abstract chat list row that inflates its layout once, in the constructor, and fills in data
 * again on every setUpView call. The constructor stores the context, adapter, message, position
 * and inflater, then calls initview. initview calls the subclass's onInflatView first and only
 * then looks up the shared time, avatar and name views and calls onFindViewById. That order means
 * a subclass layout must hold those ids. setUpView swaps in the current message, sets the time and
 * avatar, then hands off to onSetUpView for the subclass content.
 */
package com.velrodex.easy.miaoxin.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

public abstract class BaseChatRow extends RelativeLayout {

    public LayoutInflater inflater;
    public TextView timeView;
    public Context context;
    public ImMessage imMessage;
    public int position;
    public Activity activity;
    public BaseAdapter adapter;
    public BaseChatmessageList.MessageListItemClickListener itemClickListener;

    /**
     * True for eleven even type codes. No code here also appears in toUsermsg, so a type picks at
     * most one layout and one avatar source. A type in neither set, such as 8, gets no layout and
     * no avatar.
     */
    public static boolean fromUsermsg(int msgType) {
        return msgType == 2 || msgType == 16
                || msgType == 20 || msgType == 22
                || msgType == 4 || msgType == 0
                || msgType == 26
                || msgType == 10
                || msgType == 6
                || msgType == 28
                || msgType == 36;
    }

    public static boolean toUsermsg(int msgType) {
        return msgType == 3 || msgType == 15
                || msgType == 19 || msgType == 21
                || msgType == 5 || msgType == 1
                || msgType == 25
                || msgType == 9
                || msgType == 7
                || msgType == 27
                || msgType == 35;
    }


    /**
     * Fields are assigned before initview because onInflatView runs inside this super constructor.
     * Subclass field initializers have not run yet, so onInflatView can rely only on imMessage and
     * inflater set here.
     */
    public BaseChatRow(Context context, ImMessage imMessage, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        this.imMessage = imMessage;
        this.position = position;
        inflater = LayoutInflater.from(context);
        initview();
    }

    protected void updateView() {

    }


    /**
     * Inflation has to come first, since findViewById on an empty layout returns null for every
     * id.
     */
    private void initview() {
        onInflatView();
        timeView = (TextView) findViewById(R.id.chat_time);
        userIcon = (ImageView) findViewById(R.id.img_user_icon);
        tvName = (TextView) findViewById(R.id.name);
        onFindViewById();

    }

    /**
     * find控件
     */
    protected abstract void onFindViewById();

    /**
     * 绘制控件
     */
    protected abstract void onInflatView();

    protected abstract void onUpdateView();

    public ImageView userIcon;

    /**
     * Row 0 always shows the time view, even when getTime returns null. Later rows hide it when
     * getTime gives null. For example, a null result at position 3 makes the view GONE. The send
     * time is turned into a string by concatenating it with "".
     */
    private void setUpBaseView() {
        if (position == 0) {
            timeView.setText(ChatRecyclerAdapter.getTime("" + imMessage.getSendTime(), null));
            timeView.setVisibility(View.VISIBLE);
        } else {
            String timetext = ChatRecyclerAdapter.getTime("" + imMessage.getSendTime(), null);

            if (timetext != null) {
                timeView.setText(timetext);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        // toUsermsg types show the current user's head from ToolsUtils.getUser(). fromUsermsg
        // types show the friend's head, looked up by destid as a string. Each uses its own Glide
        // loader.
        if (toUsermsg(imMessage.getType())) {
            //显示用户头像的地方
            String tohead = ToolsUtils.getUser().getHeadUrl();
            GlideUtils.loadCircleCacheImage(context, tohead, userIcon);
        } else if (fromUsermsg(imMessage.getType())) {


            //显示用户头像的地方
            String fromhead = ToolsUtils.getFriendById(imMessage.getDestid() + "").getHeadUrl();
            GlideUtils.loadHeadCircularImage(context, fromhead, userIcon);
        }

    }

    /**
     * The adapter's getView calls this for new and recycled rows alike. Base views are filled
     * first, then subclass content, then listeners.
     */
    public void setUpView(ImMessage imMessage, int position, BaseChatmessageList.MessageListItemClickListener itemClickListener) {
        this.imMessage = imMessage;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpBaseView();
        onSetUpView();
        setClickListener();

    }

    protected abstract void onBubbleClick();

    protected abstract void onSetUpView();

    private void setClickListener() {


    }

    public TextView tvName;
}
