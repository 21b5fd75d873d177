/*
 * Binds the conversation list from stored conversation rows. refresh replaces the rows and
 * setAiting switches the mention badges, and both redraw the whole list. Every row uses one
 * layout: the first adapter position only reports whether a network is connected, and the others
 * show nickname, avatar, preview, time, unread count and pin state. The pin button calls the
 * server; on success it rewrites istop on the matching local rows, adds or deletes the TipEntity
 * record and posts an event on the default EventBus. setItemClickListener should be called before
 * holders are created, because each holder gets the listener it sees at creation.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AiteEntivity;
import com.velrodex.easy.miaoxin.entities.FriendHeadEntity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.holder.MessageHolder;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话列表. Adapter position 0 is a header row that only shows the network state; conversation i
 * is at position i + 1, which is why MessageFragment subtracts 1 from the reported positions.
 * A tap on the message text reports the list index to OncontentClicklistener. Each friend or group
 * row carries a 置顶 / 取消置顶 action (setTop / cancleTop, TipEntity kept as the pin record);
 * deleting is done from MessageFragment's long-press menu.
 */
public class MessageAdpter extends RecyclerView.Adapter<MessageHolder> {
    /**
     * Only two view types exist, the header at position 0 and conversation rows, and both inflate
     * the same item_message layout.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    /**
     * Null until refresh is called; until then getItemCount counts only the header.
     */
    private List<MessageEntivity> mMessageEntivities;
    private MessageListClickListener mItemClickListener;
    private OncontentClicklistener oncontentClicklistener;
    //是否有@我的消息
    private boolean aiting;

    public MessageAdpter(Activity context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it appear only after another notify call.
     */
    public void refresh(List<MessageEntivity> messageEntivities) {
        this.mMessageEntivities = messageEntivities;
        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn because the mention badge of each group row depends on this flag.
     */
    public void setAiting(boolean aiting) {
        this.aiting = aiting;
        notifyDataSetChanged();
    }

    /**
     * A holder created before this call keeps the old listener, so the new one reaches only the
     * long press on the message text, which reads this field at click time.
     */
    public void setItemClickListener(MessageListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOncontentClicklistener(OncontentClicklistener oncontentClicklistener) {
        this.oncontentClicklistener = oncontentClicklistener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and conversation rows share one layout; onBindViewHolder hides the parts the
        // header does not use.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        if (viewType == TYPE_HEAD) {
            // The header row is not a conversation, so it reports no clicks.
            return new MessageHolder(view, null);
        }
        return new MessageHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, final int position) {
        // tv_top is the pin button. It is looked up on each bind because the holder has no field
        // for it.
        TextView tvTop = (TextView) holder.mView.findViewById(R.id.tv_top);
        // The header hides the message body and the pin button and shows net_state only when
        // isNetConnected reports no connection. The check runs again only when this row is
        // rebound, for example after refresh or setAiting.
        if (position == 0) {
            holder.layout_msg.setVisibility(View.GONE);
            tvTop.setVisibility(View.GONE);
            holder.net_state.setVisibility(isNetConnected() ? View.GONE : View.VISIBLE);
            return;
        }
        // A holder that was bound as the header can come back as a conversation row, so net_state
        // and layout_msg are reset here.
        holder.net_state.setVisibility(View.GONE);
        holder.layout_msg.setVisibility(View.VISIBLE);
        final MessageEntivity entivity = mMessageEntivities.get(position - 1);

        // Resets views that a recycled holder may have changed: the group-avatar container and
        // line stay hidden and the single image is shown.
        holder.tribeAvatar.removeAllViews();
        holder.tribeAvatar.setVisibility(View.GONE);
        holder.imgLine.setVisibility(View.GONE);
        holder.img.setVisibility(View.VISIBLE);

        ImMessage shown = new ImMessage(); // the preview the update path stores for this type and content
        shown.setMessageType(entivity.getType());
        shown.setContent(entivity.getContent());
        // getListContent builds the preview text from the type and the raw content. A null preview
        // is shown as empty text further down.
        String content = IMMessageToJson.getListContent(shown);
        if (entivity.getType() == 34 && content != null) { // a text: its content is MsgEntity JSON
            try {
                // Any failure, whether a parse error or a null parse result, leaves the preview
                // unchanged.
                content = new Gson().fromJson(content, MsgEntity.class).getMsgString();
            } catch (Exception e) {
                // shown as it is
            }
        }
        String nick = entivity.getNick();
        // fromType picks the avatar and title: 2 takes the group path, 3 the system path, and any
        // other value loads imgUrl as a round head image.
        switch (entivity.getFromType()) {
            case 2:
                //群聊: imgUrl may hold several member heads, the first one is shown
                String url = entivity.getImgUrl() == null ? "" : entivity.getImgUrl().split(",")[0];
                // With imgUrl "a.jpg,b.jpg" only "a.jpg" is loaded; a null imgUrl becomes an empty
                // url.
                GlideUtils.loadHeadGroupCircularImage(context, url, holder.img);
                // groupname is preferred over groupName. If both are empty, the stored nick stays,
                // and the later fallback may show destid instead.
                if (!TextUtils.isEmpty(entivity.getGroupname())) {
                    nick = entivity.getGroupname();
                } else if (!TextUtils.isEmpty(entivity.getGroupName())) {
                    nick = entivity.getGroupName();
                }
                break;
            case 3:
                //系统消息
                holder.img.setImageResource(R.mipmap.logo);
                // Only these system types get a fixed title. Any other system type keeps its
                // stored nick and preview.
                if (entivity.getType() == 11) {
                    nick = context.getString(R.string.new_friend);
                    try {
                        // The preview is parsed as a FriendHeadEntity and rewritten as the
                        // requester's name plus a fixed phrase. A parse error or a null result
                        // gives empty content.
                        FriendHeadEntity head = new Gson().fromJson(content, FriendHeadEntity.class);
                        content = head.getName() + "请求添加你为好友";
                    } catch (Exception e) {
                        content = "";
                    }
                } else if (entivity.getType() == 13) {
                    nick = "群通知";
                    content = "入群申请";
                } else if (entivity.getType() == 39 || entivity.getType() == 1111111) {
                    // These types change only the title; their preview text stays as built above.
                    nick = "支付通知";
                } else if (entivity.getType() == 51) {
                    nick = context.getString(R.string.system_message);
                }
                break;
            default:
                GlideUtils.loadHeadCircularImage(context, entivity.getImgUrl(), holder.img);
                break;
        }
        // An empty title falls back to the destination id as text, so destid 1024 shows "1024".
        holder.nick.setText(TextUtils.isEmpty(nick) ? "" + entivity.getDestid() : nick);
        holder.content.setText(content == null ? "" : content);
        holder.time.setText(formatTime(entivity.getTime()));

        // The badge is capped: 150 shows "99+", 7 shows "7", and 0 or a negative count hides it.
        long num = entivity.getMessageNum();
        if (num > 0) {
            holder.unread_number.setText(num > 99 ? "99+" : String.valueOf(num));
            holder.unread_number.setVisibility(View.VISIBLE);
        } else {
            holder.unread_number.setVisibility(View.GONE);
        }

        // @我: only group rows holding a stored mention
        if (aiting && entivity.getFromType() == 2
                && AiteEntivity.count(AiteEntivity.class, "dest_id=?", new String[]{"" + entivity.getDestid()}) > 0) {
            holder.tvaite.setText("[有人@我]");
            holder.tvaite.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden in every other case, because a recycled row may still carry the
            // badge of another conversation.
            holder.tvaite.setVisibility(View.GONE);
        }

        //置顶的会话底色不同
        holder.root.setBackgroundColor(entivity.getIstop() == 1 ? Color.parseColor("#F2F2F2") : Color.WHITE);

        // This click reports the list index (position minus the header row). The long press below
        // reports the raw adapter position, so the two listeners receive indices that differ by
        // one.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oncontentClicklistener != null) {
                    oncontentClicklistener.onclickcontent(position - 1);
                }
            }
        });
        // The text takes its own clicks, so its long press is passed on as the row's.
        final View row = holder.mView;
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMessageLongListClick(row, position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // Only friend and group conversations get the pin button; system and other conversation
        // types hide it.
        if (entivity.getFromType() == 1 || entivity.getFromType() == 2) {
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(entivity.getIstop() == 1 ? "取消置顶" : "置顶");
            tvTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice reads istop from the entity bound here. Nothing in this click
                    // changes the label; it changes only when the row is bound again with an
                    // entity whose istop differs.
                    if (entivity.getIstop() == 1) {
                        cancleTop(entivity.getDestid() + "", entivity.getFromType());
                    } else {
                        setTop(entivity.getDestid() + "", entivity.getFromType());
                    }
                }
            });
        } else {
            tvTop.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the number of conversations, for the header; a null
        // list still yields the header alone.
        return (mMessageEntivities == null ? 0 : mMessageEntivities.size()) + 1;
    }

    /**
     * type 1 friend, 2 group; the rows of that conversation keep the pin in istop and the pin
     * itself is kept as a TipEntity. 1003 makes MessageFragment reload the list.
     */
    private void setTop(final String destId, final int type) {
        // The user id is read once and captured, so the server call, the istop update and the
        // TipEntity lookup all use the same id.
        final String myuserid = App.getInstance().myuserid;
        PGService.getInstance().setTop(destId, type + "", myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // When the call fails nothing local changes; only a toast shows the error text.
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // Local rows are marked first. A TipEntity is then added only if none exists for
                // this user, destination and type, so pinning again still leaves a single record.
                saveIstop(myuserid, destId, type, 1);
                if (TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", myuserid, destId, type + "").size() == 0) {
                    TipEntity tep = new TipEntity();
                    tep.setDestId(destId);
                    tep.setUserId(myuserid);
                    tep.setDestType(type);
                    tep.save();
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    private void cancleTop(final String destId, final int type) {
        final String myuserid = App.getInstance().myuserid;
        PGService.getInstance().cancleTop(destId, type + "", myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                saveIstop(myuserid, destId, type, 0);
                // Removes every TipEntity matching this user, destination and type.
                TipEntity.deleteAll(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", myuserid, destId, type + "");
                EventBus.getDefault().post(1003);
            }
        });
    }

    /**
     * Marks every stored conversation row of this user and destination. The uniqueness value "_"
     * selects the rows for type 1, and "__" those for any other type.
     */
    private void saveIstop(String myuserid, String destId, int type, int istop) {
        List<MessageEntivity> entivities = MessageEntivity.find(MessageEntivity.class,
                "fromid=? and destid =? and uniqueness=?", myuserid, destId, type == 1 ? "_" : "__");
        for (MessageEntivity entivity : entivities) {
            entivity.setIstop(istop);
            entivity.save();
        }
    }

    /**
     * Returns false when the connectivity service or the active network is unavailable, and the
     * header then shows the offline notice.
     */
    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //今天的显示时分，其他显示月日
    private String formatTime(long time) {
        // A zero or negative time shows nothing.
        if (time <= 0) {
            return "";
        }
        // "Today" is judged by matching year and day of year in the default time zone.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // A message from 09:05 today shows "09:05"; one from 3 March of any earlier day shows
        // "03-03", with no year.
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(time));
    }

    /**
     * This adapter calls onMessageLongListClick with the raw adapter position, header included,
     * when the message text is long-pressed.
     */
    public interface MessageListClickListener {
        void onMessageListClick(View view, int position);

        void onMessageLongListClick(View view, int position);
    }

    /**
     * Receives the index into the conversation list, already shifted past the header.
     */
    public interface OncontentClicklistener {
        void onclickcontent(int position);
    }
}
