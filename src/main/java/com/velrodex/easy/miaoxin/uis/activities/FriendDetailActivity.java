/*
 * Shows one user's profile screen. The Intent supplies the user's id and a type, and together with
 * whether a local friend row exists they decide which actions are offered: add, accept, chat,
 * remark, block or delete. initViews looks up the local friend row and then asks PGService for the
 * profile. For a friend, a changed head URL or name is written back to the local friend row and to
 * the latest conversation row before the views are filled. imFriendEntivityK holds the displayed
 * user and is shared by the display methods and the click handlers. Outcomes are broadcast on the
 * default EventBus, and the "1105" string that delFriend posts returns to this activity's own
 * onFinish, which closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.AddFriendResultEntivity;
import com.velrodex.easy.miaoxin.entities.Circlepreview;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.SendCircleAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailActivity extends BaseSwipeBackActivity {

    String TAG = FriendDetailActivity.class.getSimpleName();
    /**
     * Read from the "id" extra. It is 0 when the extra is absent, and then no local friend lookup
     * is done. It is passed to the server as a decimal string.
     */
    private Long uid;
    /**
     * Assigned only in initViews, from whether a local friend row exists. It drives
     * updateThisView, the progress dialog and the update path in getUserById2, and the sure and
     * album clicks.
     */
    private boolean isMyFriend = false;
    private int receiveTip = 1;  //接收消息提示
    /**
     * Built in delFriend on success and posted on the bus from the cleanup thread. It is not
     * saved.
     */
    private MessageEntivity messageEntivity;// 会话对象实体,用于删除好友成功后传递此参数发送广播使当前页面留在会话页面的好友也被删除

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.tv_id)
    TextView tvID;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sex)
    TextView tvSex;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.delete)
    Button delete;
    /**
     * The local friend row when uid is a friend. For a non-friend it stays null until getUserById2
     * replaces it with the server response, so clicks that arrive before then see null.
     */
    private ImFriendEntivity imFriendEntivityK;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.right)
    ImageView right;

    @BindView(R.id.line_region)
    TextView lineRegion;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.sign_layout)
    LinearLayout signLayout;
    @BindView(R.id.line_sign)
    TextView lineSign;

    /**
     * Built once in initMenu and shown by the right (more) icon click.
     */
    PopupWindow popupWindow;
    private SendCircleAdapter adapter;


    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;

    /**
     * getUserById2 runs its head-URL propagation only when this list is non-empty, and afterwards
     * deletes each entry.
     */
    private List<ImMessage> friendschanges = new ArrayList<>();

    /**
     * 0： 非好友添加好友
     * 1： 在通讯录里点条目查看
     * 2: 新的朋友界面 查看
     */
    private int type = 0;
    PGService mPgService;

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's inflated content
        // view.
        ButterKnife.bind(this);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detail_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Subscribes onFinish and changeData to the default bus. onDestroy unregisters, so the
        // pair must stay matched.
        EventBus.getDefault().register(this);
        mPgService = PGService.getInstance();

        // Missing extra means type 0, the non-friend add flow.
        this.type = this.getIntent().getIntExtra("type", 0);
        //获取传递过来的id
        uid = this.getIntent().getLongExtra("id", 0);
        Log.i("info", "uid==" + uid);
        // Skips the local lookup when no id was passed, which leaves imFriendEntivityK null and
        // isMyFriend false.
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForId(uid);
        }
        // Both branches fetch the profile. Only isMyFriend differs, and it decides whether
        // getUserById2 shows progress and whether the response updates local rows or just replaces
        // the displayed entity.
        if (imFriendEntivityK != null) {
            isMyFriend = true;
            getUserById2("" + uid);
        } else {
            isMyFriend = false;
            getUserById2("" + uid);
        }

        // Runs before the network reply arrives, so button state comes from the local lookup
        // alone.
        updateThisView();
        // Compares the ids as strings. On one's own profile the action button, delete button and
        // more icon are all hidden, and this overrides what updateThisView just set.
        if (("" + uid).equals(ToolsUtils.getUser().getId() + "")) {
            sure.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        getcirclePics();
        // The popup must exist before the right icon can be clicked, since that click calls
        // popupWindow directly.
        initMenu();
    }

    /**
     * Fetches the album preview for uid as seen by the current user, and ignores errors. The album
     * is a comma-separated URL list of which only the first three are shown. For "a,b,c,d", a goes
     * to img1, b to img2 and c to img3, and at i=3 the default branch returns from onNext.
     */
    private void getcirclePics() {
        mPgService.getpreview(App.getInstance().myuserid, uid + "").subscribe(new AbsAPICallback<Circlepreview>() {
            @Override
            protected void onResultError(ApiException e) {

            }

            @Override
            public void onNext(Circlepreview entivity) {
                // A null entity or an empty album leaves the three image views as laid out.
                if (entivity != null && !StringUtils.isEmpty(entivity.getAlbum())) {
                    String[] split = entivity.getAlbum().split(",");
                    for (int i = 0; i < split.length; i++) {
                        Log.i("info", " ");
                        switch (i) {
                            case 0:
                                // Only the first image gets explicit options: the loading
                                // placeholder and error image, no disk cache and no fade
                                // animation. img2 and img3 go through GlideUtils instead.
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.mipmap.loading);
                                options.error(R.mipmap.loading);
                                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                                options.dontAnimate();
                                Glide.with(App.getInstance().getApplicationContext()).load(split[0]).apply(options).into(img1);
                                break;
                            case 1:
                                GlideUtils.loadImage(App.getInstance().getApplicationContext(), split[1], img2);
                                break;
                            case 2:
                                GlideUtils.loadImage(App.getInstance().getApplicationContext(), split[2], img3);
                                break;
                            default:
                                return;
                        }

                    }
                }
            }
        });
    }


    /**
     * Confirmation before deleting a friend, shared by the delete button and the popup's delete
     * item. Confirm dismisses and calls delFriend with uid as a string, and cancel only dismisses.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除联系人将同时删除与他的聊天记录？");
        builder.setTitle("删除提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                delFriend("" + String.valueOf(uid));
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 按 type 更改界面状态
     */
    private void updateThisView() {

        // Types 1 and 3 always show send message and the more icon. Types 0 and 2 show them only
        // for friends. A non-friend gets the add-friend label (type 0) or the agree label (type
        // 2), with the more icon and delete button left as the layout has them. Any other type
        // changes nothing.
        switch (type) {
            case 0: // 0： 非好友添加好友
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // 1： 在通讯录里点条目查看
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                break;
            case 2: // 2. 新的朋友界面 查看
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.agree_));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives every String posted on the default bus, including "1001" and "1101" from this
     * class, but acts only on "1105". That one is posted from delFriend's background thread, and
     * MAIN thread mode moves delivery to the UI thread so the toast, MainActivity start and finish
     * are legal there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String fin) {
        if (fin.equals("1105")) {
            hideProgress();
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * The uid parameter shadows the field. It is used for the request and the background queries,
     * while the conversation lookup below reads the field through FriendDetailActivity.this.
     */
    private void getUserById2(final String uid) {
        // Only friends get a progress dialog, because only their reply triggers local writes.
        if (isMyFriend) {
            showProgress("");
        }
        Log.i("info", "===更新朋友详情");
        String myuserid = App.getInstance().myuserid;
        mPgService.getUserById(myuserid, uid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
            }

            @Override
            public void onNext(final ImFriendEntivity mFriendEntivityg) {
                hideProgress();
                boolean isChange = false;

                // Conversation rows from the current user to uid, newest first by "time desc", so
                // list.get(0) below is the most recent row.
                List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", new String[]{App.getInstance().myuserid + "", String.valueOf(FriendDetailActivity.this.uid)}, null, "time desc", null);

                if (isMyFriend) {
                    MessageEntivity msgEntity;
                    // When the server's head URL differs from the stored one, it is saved to the
                    // friend row and, if a conversation row exists, into its image URL.
                    if (!mFriendEntivityg.getHeadUrl().equals(imFriendEntivityK.getHeadUrl())) {
                        isChange = true;
                        imFriendEntivityK.setHeadUrl(mFriendEntivityg.getHeadUrl());
                        imFriendEntivityK.save();
                        if (list.size() > 0) {
                            msgEntity = list.get(0);
                            msgEntity.setImgUrl(mFriendEntivityg.getHeadUrl());
                            msgEntity.save();
                        }
                    }
                    // Called whether or not the URL changed, so the head image is always drawn
                    // from imFriendEntivityK.
                    setHeadView();

                    // Same pattern for the name: a difference updates the friend row and the
                    // conversation row's nick.
                    if (!mFriendEntivityg.getName().equals(imFriendEntivityK.getName())) {
                        isChange = true;
                        imFriendEntivityK.setName(mFriendEntivityg.getName());
                        imFriendEntivityK.save();
                        if (list.size() > 0) {
                            msgEntity = list.get(0);
                            msgEntity.setNick(mFriendEntivityg.getName());
                            msgEntity.save();
                        }
                    }
                    setViewText();
                    // Only when the head or name changed are the String "1001" and the Integer
                    // 1010 posted. Each reaches subscribers of its own type.
                    if (isChange) {

                        EventBus.getDefault().post("1001");


                        EventBus.getDefault().post(1010);
                    }
                    // A background thread copies the new head URL into ImMessage rows with destid
                    // uid and from_type "2", and into GroupFriendEntivity rows for uid. For each
                    // table that had matches it posts a String; for messages that String joins a
                    // prefix, the uid and the URL with commas.
                    if (FriendDetailActivity.this.friendschanges.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("info", "destid===" + uid);
                                List<ImMessage> List = ImMessage.find(ImMessage.class, "destid = ? and from_type = ? ", uid, "2");
                                if (List.size() > 0) {
                                    for (int i = 0; i < List.size(); i++) {
                                        List.get(i).setImageIconUrl(mFriendEntivityg.getHeadUrl());
                                        List.get(i).save();
                                    }
                                    Log.i("info", "===" + List.toString());
                                    EventBus.getDefault().post("头像更新," + uid + "," + mFriendEntivityg.getHeadUrl());
                                }
                                List<GroupFriendEntivity> groupsList = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ?", uid);
                                if (groupsList.size() > 0) {
                                    for (int i = 0; i < groupsList.size(); i++) {
                                        Log.i("info", "===" + groupsList.get(i).toString());
                                        groupsList.get(i).setHeadUrl(mFriendEntivityg.getHeadUrl());
                                        groupsList.get(i).save();
                                    }
                                    EventBus.getDefault().post("群头像更新");
                                }


                            }
                        }).start();

                        // Runs on the main thread straight after the thread is started, so it does
                        // not wait for the database updates above.
                        for (int i = 0; i < FriendDetailActivity.this.friendschanges.size(); i++) {

                            FriendDetailActivity.this.friendschanges.get(i).delete();
                        }
                    }

                } else {

                    // For a non-friend the server entity becomes the displayed one without being
                    // saved locally.
                    imFriendEntivityK = mFriendEntivityg;
                    setHeadView();


                    setViewText();
                }


            }
        });

    }

    /**
     * Loads the head URL as a circular image using the application context.
     */
    private void setHeadView() {
        String headUrl = imFriendEntivityK.getHeadUrl();
        GlideUtils.loadHeadCircularImage(getApplicationContext(),headUrl,img);

    }

    /**
     * Fills the text views from imFriendEntivityK. Sex is matched against the localized male and
     * female strings, and any other value leaves the sex views unchanged. Region appears only with
     * a non-empty province, as province, a space, then city. The sign row appears only for a
     * non-empty sign.
     */
    private void setViewText() {

        String name = imFriendEntivityK.getName();

        if (getResources().getString(R.string.male).equals(imFriendEntivityK.getSex())) {
            img_sex.setImageResource(R.drawable.manimg);
            tvSex.setText(getResources().getString(R.string.male));
        } else if (getResources().getString(R.string.female).equals(imFriendEntivityK.getSex())) {
            img_sex.setImageResource(R.drawable.womenimg);
            tvSex.setText(getResources().getString(R.string.female));
        }
        if (imFriendEntivityK.getProvince() != null && !com.yuyh.library.utils.StringUtils.isEmpty(imFriendEntivityK.getProvince())) {
            city.setText(imFriendEntivityK.getProvince() + " " + imFriendEntivityK.getCity());
            lineRegion.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.VISIBLE);
        }
        if (imFriendEntivityK.getSign() != null && !StringUtils.isEmpty(imFriendEntivityK.getSign())) {
            sign.setText(imFriendEntivityK.getSign() + "");
            signLayout.setVisibility(View.VISIBLE);
            lineSign.setVisibility(View.VISIBLE);
        }
        String remarkstr = imFriendEntivityK.getRemark();
        tvID.setText("ID：" + imFriendEntivityK.getId());

        // With a remark, the remark becomes the main name and the nickname moves to the second
        // line. For remark "Bob" and name "Robert", name shows "Bob" and remark shows the nick
        // prefix, "Robert" and four spaces. A null or empty remark shows the plain name and hides
        // the remark line.
        if (remarkstr == null || remarkstr.equals("")) {
            this.name.setText(name);
            remark.setVisibility(View.GONE);
        } else {
            this.name.setText(remarkstr);
            remark.setText(getResources().getString(R.string.nick_point) + name + "    ");
            remark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.img, R.id.sure, R.id.right, R.id.delete, R.id.album})
    public void onClick(final View view) {
        // One handler, bound by @OnClick, serves the back arrow, the head image, the action and
        // delete buttons, the more icon and the album row.
        switch (view.getId()) {
            // Friends with a loaded row open MycircleActivty with the keys "frienid", "name" and
            // "head". On one's own profile it also opens once the row is loaded. Anyone else gets
            // a toast.
            case R.id.album:
                //好友圈
                if (isMyFriend && imFriendEntivityK != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("frienid", uid + "");
                    bundle.putString("name", imFriendEntivityK.getName());
                    bundle.putString("head", imFriendEntivityK.getHeadUrl());

                    startActivity(MycircleActivty.class, bundle);
                } else {

                    // Here uid is not a friend but may be the current user, whose own album is
                    // still viewable.
                    if (("" + uid).equals(ToolsUtils.getUser().getId() + "")) {
                        if (imFriendEntivityK == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("frienid", uid + "");
                        bundle.putString("name", imFriendEntivityK.getName());
                        bundle.putString("head", imFriendEntivityK.getHeadUrl());
                        startActivity(MycircleActivty.class, bundle);
                    } else {
                        ToolsUtils.showToast(this, "非好友不可以查看对方动态");
                    }
                }

                break;
            case R.id.pre_v_back:
                this.scrollToFinishActivity();
                break;
            // Opens ImagePagerActivity with a one-item list holding the head URL, position 0, and
            // the tapped view's measured size.
            case R.id.img:
                if (imFriendEntivityK != null) {
                    ArrayList<String> img = new ArrayList<>();
                    img.add(imFriendEntivityK.getHeadUrl());
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    Intent imageIntent = new Intent(getApplicationContext(), ImagePagerActivity.class);
                    imageIntent.putStringArrayListExtra("imgurls", img);
                    imageIntent.putExtra("position", 0);
                    imageIntent.putExtra("imagesize", imageSize);
                    startActivity(imageIntent);
                }
                break;
        // Drops the popup below the more icon, shifted 70dp left and 12dp down, with the
        // bottom-bar menu animation.
        case R.id.right:


            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70),  ScreenUtil.dp2px(12));
            break;
        // Type 2 opens the chat for a friend and otherwise accepts the request. Type 0 opens the
        // chat for a friend and otherwise sends a request. All other types open the chat. The chat
        // opens with request code 1008 so onActivityResult can close this screen as well.
        case R.id.sure:
            Bundle bundle = new Bundle();

            if (type == 2) {
                if (isMyFriend) {
                    bundle.putLong("destid", imFriendEntivityK.getId());

                    startActivityForResult(ChatlistActivity.class, 1008, bundle);
                } else {
                    onAgreeNewFriendClick();
                }
            } else if (type == 0) {
                if (isMyFriend) {
                    bundle.putLong("destid", imFriendEntivityK.getId());

                    startActivityForResult(ChatlistActivity.class, 1008, bundle);
                } else {
                    requestFriend();
                }

            } else {
                bundle.putLong("destid", imFriendEntivityK.getId());
                startActivityForResult(ChatlistActivity.class, 1008, bundle);
            }
            break;
        case R.id.delete:
            dialog();
            break;
        default:
            break;
    }}

    /**
     * Builds the more-menu popup, 120dp wide and focusable through the last constructor argument.
     * Outside touches dismiss it, and the transparent ColorDrawable background goes with that.
     */
    public void initMenu() {
        View view = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        popupWindow = new PopupWindow(view, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView remark = (TextView) view.findViewById(R.id.tb_remark);
        TextView addtoback = (TextView) view.findViewById(R.id.tb_addtoback);
        TextView delete = (TextView) view.findViewById(R.id.tb_delete);
        TextView report = (TextView) view.findViewById(R.id.tb_report);
        // Passes the name view's current text, which is the remark when one is set, as the
        // starting remark.
        remark.setOnClickListener(v -> {
            popupWindow.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("destid", uid+"");
            bundle.putString("remark", name.getText().toString()+"");
            startActivity(AlterRemarkActivity.class, bundle);
        });
        // Asks for confirmation first. The final lambda runs setBlock with uid as the target and
        // the current user as the source.
        addtoback.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToolsUtils.showDialog(this,"拉黑此人拒收对方消息?","再想想",getResources().getString(R.string.ok),null,()->{
                setBlock(uid+"", App.getInstance().myuserid);
            });

        });
        delete.setOnClickListener(v -> {
            popupWindow.dismiss();
            dialog();
        });
        // Opens FanKuiActivity without dismissing the popup, unlike the other three items.
        report.setOnClickListener(v -> {
            startActivity(FanKuiActivity.class);
        });
    }

    //同意添加为好友点击事件
    private void onAgreeNewFriendClick() {
        // Accepts uid's request with "1", two null arguments and the current user's id. On success
        // a background thread zeroes the unread count on the newest from_type "3" conversation row
        // between the two users and posts 1010. It then calls getUserById, which saves the friend
        // locally and leaves the screen.
        showProgress(getString(R.string.commiting));

        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.acceptRequest(uid + "", "1", null, null, userEntivity.getId() + "")
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // On failure a single toast with add_defeat is shown and progress is
                        // hidden, so the screen stays for a retry.
                        new ToastUtils().showSingleToast(getResources().getString(R.string.add_defeat));
                        hideProgress();
                    }
                    @Override
                    public void onNext(final ImFriendEntivity entivity) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<MessageEntivity> messageEntivitys = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and from_type=?", userEntivity.getId() + "", entivity.getId() + "", "3");
                                if (messageEntivitys.size() > 0) {
                                    MessageEntivity messageEntivity = messageEntivitys.get(0);
                                    messageEntivity.setMessageNum(0L);
                                    messageEntivity.save();
                                }
                                EventBus.getDefault().post(1010);
                                // Called from the worker thread, so the profile request is
                                // subscribed there.
                                getUserById(entivity.getId() + "");
                            }
                        }).start();
                        // Runs as soon as the thread starts, not after its work completes.
                        hideProgress();
                    }
                });

    }

    /**
     * Sends a friend request with "1", the target uid and the current user's id. On success it
     * posts 1010, shows a toast and closes.
     */
    private void requestFriend() {
        showProgress(null);

        mPgService.requestFriend("1", uid + "", App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                    @Override
                    public void onNext(AddFriendEntity entivity) {
                        hideProgress();
                        EventBus.getDefault().post(1010);
                        showToast(getResources().getString(R.string.friend_apply_already_commit));
                        scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        // The error's display message is parsed as an AddFriendResultEntivity.
                        // Code "2" goes on to getUserById, which saves the user as a friend and
                        // closes. Other codes only log. If parsing throws, for example on text
                        // that is not JSON, the friend_apply_already_commitno toast is shown
                        // instead.
                        try {
                            AddFriendResultEntivity fromJson = new Gson().fromJson(e.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("2".equals(fromJson.getCode())) {
                                getUserById(String.valueOf(uid));
                            }
                        } catch (Exception e1) {
                            showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }
                        Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
                    }
                });
    }


    /**
     * Fetches uid's profile and saves it as a local friend row stamped with the current user's id
     * and not blacklisted. It then posts "1001" and toasts. From the new-friends flow (type 2) it
     * returns to MainActivity with CLEAR_TOP and finishes; otherwise it swipes closed. myuserid
     * must parse as a long or this throws before the request.
     */
    private synchronized void getUserById(final String uid) {
        long fromid = Long.parseLong(App.getInstance().myuserid);
        mPgService.getUserById(fromid + "", uid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast("请求失败！");
                hideProgress();

            }

            @Override
            public void onNext(final ImFriendEntivity entivity) {
                entivity.setCurrentid(fromid);
                entivity.setIsBlack("0");
                entivity.save();
                entivity.setId(entivity.getId());
                entivity.save();
                EventBus.getDefault().post("1001");
                showToast("已和对方成为好友");
                if (type == 2) {
                    Intent intent = new Intent(FriendDetailActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    scrollToFinishActivity();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Must mirror the register in initViews, or the bus keeps a reference to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On success it toasts and deletes the first conversation row with uniqueness "_" between
     * fromid and destid. It then marks the local friend row for the uid field as blacklisted with
     * "1", posts a prefixed destid string, "1101" and 1010, and closes. On error it only logs.
     */
    private void setBlock(final String destid, final String fromid) {
        mPgService.setBlock(destid, fromid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.add_black_list_success));
                List<MessageEntivity> messageEntivityList = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid + "", "_");
                if (messageEntivityList.size() > 0) {
                    messageEntivityList.get(0).delete();
                }
                final ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, uid);
                imFriendEntivity.setIsBlack("1");
                imFriendEntivity.save();
                EventBus.getDefault().post("拉黑_" + destid);
                EventBus.getDefault().post("1101");
                EventBus.getDefault().post(1010);
                FriendDetailActivity.this.scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException e) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
            }
        });
    }

    /**
     * uIdt must parse as a long. On success the local friend row is deleted first. A background
     * thread then deletes the chat messages whose uniqueness is myid + "_" + uIdt (for example
     * "100_200") and my conversation row with uIdt. Last it posts the
     * MessageEntivity built here, then "1001", "1105" and "1101". The "1105" event reaches
     * onFinish, which closes this screen.
     */
    public void delFriend(final String uIdt) {
        showProgress("正在删除好友...");
        mPgService.delFriend(uIdt, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showSingleToast(e.getDisplayMessage());
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // The local friend row may already be gone; only an existing row is deleted.
                ImFriendEntivity imFriend = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uIdt));
                if (imFriend != null) {
                    imFriend.delete();
                }


                //删除相关聊天记录列表
                messageEntivity = new MessageEntivity();
                // This entity is only a bus payload: fromType 1002 plus destid and fromid identify
                // the removed conversation for its subscribers.
                messageEntivity.setFromType(1002);
                messageEntivity.setDestid(Long.parseLong(uIdt));
                // If myuserid does not parse as a long, the catch swallows it and neither the
                // cleanup thread nor any of the four events run.
                try {
                    final long fromid = Long.parseLong(App.getInstance().myuserid);
                    messageEntivity.setFromid(fromid);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<ImMessage> listMessage = ImMessage.find(ImMessage.class, "uniqueness=? ", fromid + "_" + uIdt);
                            if (listMessage.size() > 0) {
                                for (int i = 0; i < listMessage.size(); i++) {
                                    listMessage.get(i).delete();
                                }
                            }
                            // Removes the conversation row whose uniqueness is "_" for this pair,
                            // which is the same filter setBlock uses.
                            List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? and destid=?", "_", App.getInstance().myuserid, uIdt);
                            if (list.size() != 0) {
                                list.get(0).delete();
                            }
                            // Posted from the worker thread. MAIN-mode subscribers such as
                            // onFinish are switched to the UI thread by the bus.
                            EventBus.getDefault().post(messageEntivity);
                            EventBus.getDefault().post("1001");
                            EventBus.getDefault().post("1105");
                            EventBus.getDefault().post("1101");
                        }
                    }).start();
                } catch (Exception e) {

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ImFriendEntivity entivity) {

        if (!TextUtils.isEmpty(entivity.getRemark())) {
            name.setVisibility(View.VISIBLE);
            name.setText(entivity.getRemark());
            remark.setText(getResources().getString(R.string.nick_point) + entivity.getName() + "    ");
            remark.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat was started with code 1008. When it also finishes with result 1008, that result
        // is handed to this screen's caller and this screen closes too.
        if (requestCode == 1008 && resultCode == 1008) {
            setResult(1008);
            scrollToFinishActivity();
        }
    }
}
