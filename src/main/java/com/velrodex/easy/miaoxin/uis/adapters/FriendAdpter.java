/*
 * Feeds a RecyclerView list of CountrySortModel entries, with one extra header row at adapter
 * position 0 that holds the new-friends and groups shortcuts. Every adapter position p above 0
 * reads data index p - 1, and getItemCount adds one for the header. The boolean flags and the type
 * field decide which per-row controls setitemlayout shows: checkbox, role buttons, delete and
 * mute. The listener fields receive those controls' clicks. Each entry's sortLetters drive both
 * the alphabet labels between rows and the SectionIndexer lookups.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.uis.activities.ChoseGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewFriendsActivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.FriendHolder;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

/**
 * 通讯录适配器
 */

public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    private List<CountrySortModel> mFrientEntivities;
    /**
     * Only the value 1 shows the checkbox; any other value hides it in setitemlayout.
     */
    private int type = 0;  //type=1 时显示选择框

    /**
     * onCreateViewHolder replaces this with the parent's context, which is then used for image
     * loading and for starting activities.
     */
    private Context context;

    public FriendAdpter(Context context) {
        this.context = context;
    }

    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }


    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities, int type) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.type = type;
    }

    /**
     * When false, the whole management layout of every row is hidden, whatever the role.
     */
    private boolean showGuanli;
    private onGuanliClickListener onGuanliClickListener;

    public void setShowGuanli(boolean showGuanli) {
        this.showGuanli = showGuanli;
    }


    public void setOnGuanliClickListener(FriendAdpter.onGuanliClickListener onGuanliClickListener) {
        this.onGuanliClickListener = onGuanliClickListener;
    }


    private boolean showJinyan;

    private onJinyanClickListener onJinyanClickListener;

    public void setOnJinyanClickListener(FriendAdpter.onJinyanClickListener onJinyanClickListener) {
        this.onJinyanClickListener = onJinyanClickListener;
    }

    public void setShowJinyan(boolean showJinyan) {
        this.showJinyan = showJinyan;
    }

    public void setType(int type) {
        this.type = type;
    }


    private boolean showdelete;


    public void setShowdelete(boolean showdelete) {
        this.showdelete = showdelete;
    }

    private onDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(FriendAdpter.onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * When true, setheadlayout hides the header's contents; the header row itself still occupies
     * position 0.
     */
    private boolean hintHeadview;

    public void setHintHeadview(boolean hintHeadview) {
        this.hintHeadview = hintHeadview;
        // This setter rebinds every row so the header changes at once; the other show flags do not
        // notify, so they only take effect on the next refresh or bind.
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list by reference and rebinds everything; with a null list getItemCount
     * returns 0, so not even the header row shows.
     */
    public void refresh(List<CountrySortModel> data) {
        this.mFrientEntivities = data;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Finds the first entry whose upper-cased sortLetters start with the character whose code
        // equals sectionIndex, e.g. 66 matches an entry sorted under "B". It returns that index
        // into the data list, or 0 when nothing matches. Each sortLetters must be non-empty for
        // charAt(0).
        for (int i = 0; i < mFrientEntivities.size(); i++) {
            String sortStr = mFrientEntivities.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first sort letter's char code, e.g. 65 for "A"; position here is read
        // as a data-list index.
        return mFrientEntivities.get(position).sortLetters.charAt(0);
    }

    private onLongclickLisetler onLongclickLisetler;

    public void setOnLongclickLisetler(FriendAdpter.onLongclickLisetler onLongclickLisetler) {
        this.onLongclickLisetler = onLongclickLisetler;
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View caller, int id);
    }

    public interface onLongclickLisetler {
        void onLongclick(int id);
    }

    private FriendListClickListener mItemClickListener;

    public void setItemClickListener(FriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // getItemViewType returns the position itself, so only position 0 gets view type 0 and
        // inflates the header; every other position inflates a friend row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.friend_head_item, parent, false);
            return new HeadHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.child_item_layout, parent, false);
            return new FriendHolder(view, mItemClickListener, onLongclickLisetler);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is always the header, so the cast to HeadHolder matches what
        // onCreateViewHolder built for view type 0.
        if (position == 0) {
            //head item
            setheadlayout((HeadHolder) holder, position);
        } else {
            setitemlayout((FriendHolder) holder, position);
        }
    }

    private void setitemlayout(final FriendHolder holder, final int position) {
        // In checkbox mode, the checkbox is visible on every row, and its state comes from period
        // and isSelecte.
        if (1 == type) {
            String period = mFrientEntivities.get(position - 1).getPeriod();
            // A period of "1" locks the row: the checkbox is disabled, drawn at half opacity and
            // given the partial image.
            if (!TextUtils.isEmpty(period) && period.equals("1")) {
                holder.state_image.setVisibility(View.VISIBLE);
                holder.state_image.setEnabled(false);
                holder.state_image.setAlpha(0.5f);
                holder.state_image.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.state_image.setEnabled(true);
                holder.state_image.setAlpha(1.0f);
                holder.state_image.setVisibility(View.VISIBLE);
                // Selected rows use the same partial image as locked rows but stay enabled at full
                // opacity.
                if (mFrientEntivities.get(position - 1).isSelecte) {
                    //选中
                    holder.state_image.setBackgroundResource(R.mipmap.checkbox_partial);
                } else {
                    holder.state_image.setBackgroundResource(R.mipmap.checkbox_unchecked);
                }
            }


        } else {
            holder.state_image.setVisibility(View.GONE);
        }

        // Role "1" shows the 群主 label with both buttons hidden. Role "2" offers 取消管理员, and role
        // "3" offers 设为管理员. An empty role shows 成员 with both buttons hidden. Other non-empty
        // values leave the row's label and buttons as they were.
        String role = mFrientEntivities.get(position - 1).getRole();
        if (!TextUtils.isEmpty(role)) {
            if (role.equals("1")) {
                holder.tvView.setText("群主");
                holder.guanLi.setVisibility(View.GONE);
                holder.qunzhu.setVisibility(View.GONE);
            } else if (role.equals("2")) {
                holder.tvView.setText("管理员");
                holder.guanLi.setText("取消管理员");
                holder.guanLi.setVisibility(View.VISIBLE);
                holder.qunzhu.setVisibility(View.VISIBLE);
                // Role callbacks receive the data index (position - 1), not the adapter position,
                // and the qunzhu button always reports role "1".
                holder.qunzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onGuanliClickListener.onlcikcqunzhu(position - 1, "1");
                    }
                });
                holder.guanLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From an admin row the toggle reports "3", and from a member row it
                        // reports "2", so the callback gets the role opposite to the current one.
                        onGuanliClickListener.onlcikcguanli(position - 1, "3");

                    }
                });
            } else if (role.equals("3")) {
                holder.tvView.setText("成员");
                holder.guanLi.setText("设为管理员");
                holder.guanLi.setVisibility(View.VISIBLE);
                holder.qunzhu.setVisibility(View.VISIBLE);
                holder.qunzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGuanliClickListener.onlcikcqunzhu(position - 1, "1");
                    }
                });
                holder.guanLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGuanliClickListener.onlcikcguanli(position - 1, "2");
                    }
                });

            }

        } else {
            holder.tvView.setText("成员");
            holder.guanLi.setVisibility(View.GONE);
            holder.qunzhu.setVisibility(View.GONE);
        }

        // This visibility is applied after the role block, so showGuanli overrides the role-based
        // buttons by hiding their whole container.
        if (showGuanli) {
            holder.guanLilayout.setVisibility(View.VISIBLE);
        } else {
            holder.guanLilayout.setVisibility(View.GONE);
        }

        if (showdelete) {

            Log.i("info", "setitemlayout: " + mFrientEntivities.get(position - 1).getId());
            // The id is turned into a string so it can be compared with the current user's id held
            // by App; the user's own row never shows delete.
            String mianid = mFrientEntivities.get(position - 1).getId() + "";
            if (mianid.equals(App.getInstance().myuserid)) {

                holder.tvDelete.setVisibility(View.GONE);
            } else {
                holder.tvDelete.setVisibility(View.VISIBLE);
            }

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        // Reports the data index of the tapped row.
                        onDeleteClickListener.ondeleteclick(position - 1);
                    }

                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }


        if (showJinyan) {
            String name = mFrientEntivities.get(position - 1).getId() + "";

            // The current user's own row never gets a mute button, compared the same way as in the
            // delete block.
            if (!name.equals(App.getInstance().myuserid)) {
                if (!TextUtils.isEmpty(role)) {
                    boolean equals = role.equals("1");
                    // Owner ("1") and admin ("2") rows get no mute button, while member rows and
                    // rows with no role do.
                    if (equals | role.equals("2")) {
                        holder.jinYan.setVisibility(View.GONE);
                    } else {
                        holder.jinYan.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.jinYan.setVisibility(View.VISIBLE);
                }


                // An isBanned value of "1" labels the button 取消禁言; anything else, including empty,
                // labels it 禁言.
                String isBanned = mFrientEntivities.get(position - 1).getIsBanned();
                if (!TextUtils.isEmpty(isBanned)) {
                    if (isBanned.equals("1")) {
                        holder.jinYan.setText("取消禁言");
                    } else {
                        holder.jinYan.setText("禁言");
                    }

                } else {
                    holder.jinYan.setText("禁言");
                }
            } else {
                holder.jinYan.setVisibility(View.GONE);
            }
        } else {
            holder.jinYan.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden. It passes the adapter position,
        // which counts the header, whereas the delete and role callbacks get position - 1.
        holder.jinYan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onJinyanClickListener != null) {
                    onJinyanClickListener.onjinyan(position);
                }

            }
        });


        GlideUtils.loadHeadCircularImage(context, mFrientEntivities.get(position - 1).getHeadUrl(), holder.head_image);
        holder.name.setText(ToolsUtils.getNick(mFrientEntivities.get(position - 1)));
        holder.text_pinyin.setText(mFrientEntivities.get(position - 1).sortLetters);
        holder.item_detail.setVisibility(View.GONE);
        // A letter label shows only where the sort letters change. For entries "A", "A", "B" at
        // positions 1 to 3, positions 1 and 3 show their label and position 2 hides it; position 1
        // always shows its label.
        if (position > 1) {
            String lastCatalog = mFrientEntivities.get(position - 2).sortLetters;
            String catalog = mFrientEntivities.get(position - 1).sortLetters;
            if (lastCatalog.equals(catalog)) {
                holder.text_pinyin.setVisibility(View.GONE);
            } else {
                holder.text_pinyin.setVisibility(View.VISIBLE);
            }
        } else {
            holder.text_pinyin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click listeners are set only while the header is visible; hiding the header leaves any
     * listener from an earlier bind in place.
     */
    private void setheadlayout(HeadHolder holder, int position) {
        if (hintHeadview) {
            holder.headlayout.setVisibility(View.GONE);
            holder.newfriends.setVisibility(View.GONE);
            holder.groups.setVisibility(View.GONE);
        } else {
            holder.headlayout.setVisibility(View.VISIBLE);
            holder.newfriends.setVisibility(View.VISIBLE);
            holder.groups.setVisibility(View.VISIBLE);
            holder.newfriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewFriendsActivity.class));
                }
            });
            holder.groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChoseGroupActivity.class);
                    intent.putExtra("tag", 1);
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (mFrientEntivities != null) {
            // One more than the data size, to make room for the header row at position 0.
            return mFrientEntivities.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Views of the header row, looked up once when the holder is created.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        LinearLayout newfriends;
        LinearLayout groups;
        LinearLayout headlayout;

        public HeadHolder(View itemView) {
            super(itemView);
            newfriends = (LinearLayout) itemView.findViewById(R.id.new_friends);
            groups = (LinearLayout) itemView.findViewById(R.id.group);
            headlayout = (LinearLayout) itemView.findViewById(R.id.head_layout);
        }
    }

    /**
     * 权限修改
     */
    public interface onGuanliClickListener {

        /**
         * i is the data index; role is the code setitemlayout passes from the admin toggle, "2" or
         * "3".
         */
        void onlcikcguanli(int i, String role);

        /**
         * Called from the qunzhu button with role "1".
         */
        void onlcikcqunzhu(int i, String role);

    }

    /**
     * 删除
     */
    public interface onDeleteClickListener {

        /**
         * Receives the data index of the row whose delete button was tapped.
         */
        void ondeleteclick(int i);

    }

    public interface onJinyanClickListener {

        /**
         * Receives the adapter position, which is one more than the data index.
         */
        void onjinyan(int position);
    }

}
