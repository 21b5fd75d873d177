/*
 * Lists incoming friend-request messages with the sender's avatar and name, plus agree and ignore
 * buttons. Passing a list to refresh also marks every message as read, saves each one and posts an
 * EventBus event. Binding looks up a stored friend record to decide whether the request is already
 * accepted. Button taps go through this adapter's onClick, which forwards the row position, read
 * from the view tag, to the listener.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.FriendHeadEntity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.NewFriendHolder;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class NewFriendAdpter extends RecyclerView.Adapter<NewFriendHolder> implements View.OnClickListener {
    private static final String TAG = "NewFriendAdpter";
    private List<MessageEntivity> mGroupEntivities;
    private Context context;
    private NewFriendListClickListener mItemClickListener;

    public NewFriendAdpter(Context context) {
        this.context = context;
    }

    public NewFriendAdpter(Context context, List<MessageEntivity> groupEntivities) {
        this.context = context;
        mGroupEntivities = groupEntivities;
    }

    /**
     * The list must not be null, because after the rebind each message has its count set to 0 and
     * is saved before the integer 1003 is posted on the default EventBus.
     */
    public void refresh(List<MessageEntivity> groupEntivities) {
        mGroupEntivities = groupEntivities;
        notifyDataSetChanged();
        int length=mGroupEntivities.size();
        for (int i=0;i<length;i++) {
            MessageEntivity entivitys=mGroupEntivities.get(i);
            entivitys.setMessageNum(0L);
            entivitys.save();
        }

        EventBus.getDefault().post(1003);
    }

    public void setItemClickListener(NewFriendListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NewFriendHolder holder, int position) {
        MessageEntivity messageEntivity = mGroupEntivities.get(position);
        // destid must be numeric. A missing record leaves tip null, and the request is then shown
        // as not yet agreed.
        ImFriendEntivity tip = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(messageEntivity.getDestid()));

        // Objects.equals needs API 19, so on older devices every request shows the plain agree
        // label.
        boolean currentid = tip != null && Build.VERSION.SDK_INT >= 19 && Objects.equals(tip.getCurrentid(), Long.valueOf(App.getInstance().myuserid));
        if (tip != null && currentid) {
            holder.agree.setText(R.string.already_agree);
            holder.agree.setAlpha(0.5f);
        } else {
            holder.agree.setText(R.string.agree);
            holder.agree.setAlpha(1f);
        }

//这里需要注意 一下id 避免混乱。。。
        Gson gson = new Gson();
        // The message content is read as JSON with the sender's name and avatar. Gson returns null
        // for null or empty content, and the name then falls back to destid.
        FriendHeadEntity entity = gson.fromJson(messageEntivity.getContent(), FriendHeadEntity.class);
        if (entity != null) {
            GlideUtils.loadHeadCircularImage(context, entity.getHeadUrl(), holder.head_image);
            holder.nick.setText(entity.getName());

        } else {
            holder.nick.setText("" + messageEntivity.getDestid());
        }

        // A non-empty message image URL is loaded after the JSON avatar, so the later load into
        // the same view takes its place.
        if (messageEntivity.getImgUrl() != null && !messageEntivity.getImgUrl().equals("")) {
            GlideUtils.loadHeadCircularImage(context, messageEntivity.getImgUrl(), holder.head_image);
        }


        // The bind-time position is stored on each button so the shared onClick can tell which row
        // was tapped.
        holder.agree.setTag(position);
        holder.agree.setOnClickListener(this);

        holder.ignore.setTag(position);
        holder.ignore.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return mGroupEntivities == null ? 0 : mGroupEntivities.size();
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before any button is tapped. Both buttons report type 0, so the
        // tapped view is what tells them apart.
        int position = (int) v.getTag();
        mItemClickListener.onAgreeNewFriendClick(v, position, 0);
    }

    public interface NewFriendListClickListener {
        void onAgreeNewFriendClick(View view, int position, int type);
    }
}
