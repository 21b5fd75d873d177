/*
 * Builds the shared group-chat screen: an input bar with text, voice, emoji-keyboard and
 * extra-panel modes, the launching of camera, gallery, video, file, location and payment screens,
 * and the conversion of their results into send calls that concrete subclasses implement. onCreate
 * registers with EventBus, then findView locates and inflates the views, init attaches all
 * listeners, computes the last page of stored history and calls loadRecords, and finally runtime
 * permissions are requested. Each launched screen returns through onActivityResult, which
 * dispatches on request code and result code to the abstract send methods. The state field records
 * which bottom panel is open, and the three CAN_ flags, refreshed by the permission callback, gate
 * camera and video actions. imageUri is kept across recreation so a camera result can still find
 * the photo it asked for.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.GroupName;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.uis.adapters.ExpressionAdapter;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.miaoxin.uis.widgets.ExpandGridView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.ImageCheckoutUtil;
import com.velrodex.easy.miaoxin.utils.KeyBoardUtils;
import com.velrodex.easy.miaoxin.utils.MIUIUtils;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.SmileUtils;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.CopyEditText;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Concrete subclasses supply every send and load operation plus the TextWatcher callbacks, which
 * this abstract class declares through the interface but does not implement.
 */
public abstract class ChatGroupBaseActivity extends BaseSwipeBackActivity implements TextWatcher {
    public CopyEditText mEditTextContent;
    /**
     * Output location handed to the camera app; saved in onSaveInstanceState and restored in
     * onCreate so request 0x42 can resolve the photo even after the activity is recreated.
     */
    private Uri imageUri;
    public static final int RECERIVE_OK = 0x1111;
    public static final int SEND_OK = 0x1110;
    public ChatBottomViews2 tbbv;
    public View activityRootView;
    public BQMMKeyboard bqmmKeyboard;
    public BQMMSendButton sendBtn;
    public ImageView emoji;
    public Button btAudio;
    public ImageView voiceIv;
    public ImageView mess_iv;
    /**
     * When true, downLoad starts no background load.
     */
    public boolean isDown = false;
    public int bottomStatusHeight = 0;
    public List<ImMessage> tblist = new ArrayList<>();
    /**
     * Expression names "f1" to "f40" built in init; getGridChildView slices this list, so it must
     * be filled before the grid pages are made.
     */
    private List<String> reslist;
    /**
     * Zero-based index of the last history page, set in init from getPages(number).
     */
    public int page = 0;
    public int position;
    public ViewStub viewStubbottom;
    private Toast mToast;
    private Bitmap bitmap;
    /**
     * Request code shared by the single batched permission request and its result callback.
     */
    private final static int SDK_PERMISSION_REQUEST = 127;
    /**
     * These three flags start true and are only lowered by onRequestPermissionsResult; camera and
     * video actions check them before launching.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private boolean CAN_CAMERA = true;
    private boolean CAN_RECORD_AUDIO = true;
    private static final int RESULT_RED_PACKET_SEND = 101;//请求码
    public ImGroupEntivity mGroupEntivity;
    public static final int REFRESH = 0x11;
    public static final int REFRESH_FANYI = 0x12;
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    /**
     * Page size used by getPages; with 15, a conversation of 31 stored messages gives page 2.
     */
    public int number = 15;
    /**
     * Threshold of 102400 compared against ImageCheckoutUtil.getImageSize for camera photos and
     * against a scaled size for request 10 images; above it the image is recompressed on a
     * background thread before sending.
     */
    private static final int IMAGE_SIZE = 100 * 1024;
    public List<ImMessage> pagelist = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * Together with destid this forms the uniqueness key "fromid__destid", for example "0__42",
     * used to count stored messages.
     */
    public String fromid = "0";
    public long destid = 0;
    /**
     * 0 means no bottom panel open, 1 means the emoji keyboard is showing and 2 means the
     * extra-actions panel is showing, as set by the click handlers in init.
     */
    public int state = 0;//初始状态

    // 回车键按下时发送消息
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter sends, so one press sends once; the event is
            // consumed so no newline reaches the field, and every other key returns false to fall
            // through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate and before the post below, so this instance
        // can already receive that event if it subscribes to String; EventBus requires the class
        // or a subclass to declare a subscriber method here.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera output Uri after recreation; on a fresh start it stays null
            // until the camera item is tapped.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        EventBus.getDefault().post("1111");
        // findView must run before init, because init attaches listeners to the views found here
        // and would fail on nulls otherwise.
        findView();
        init();
        getPersimmions();
        Log.i("info", "onCreate: 跳转" + System.currentTimeMillis());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate so a pending camera capture survives a configuration
        // change.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The three lists are emptied before init runs again, so records for the new intent's
        // conversation are loaded from scratch instead of being appended to the old ones.
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; findView is not re-run here
        // because the ViewStub it inflates can only be inflated once.
        setIntent(intent);
        getTitleText();
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before releasing the shared media player, then cancels any toast and
        // unregisters from EventBus to match the register in onCreate.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        EventBus.getDefault().unregister(this);
        // Only the last emoji bitmap stored in the field is recycled here; each emoji tap replaces
        // that field.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    protected void findView() {
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (CopyEditText) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        sendBtn = (BQMMSendButton) findViewById(R.id.send_btn);
        btAudio = (Button) findViewById(R.id.bt_audio);
        bqmmKeyboard = (BQMMKeyboard) findViewById(R.id.chat_msg_input_box);
        viewStubbottom = (ViewStub) findViewById(R.id.viewstub_bottomviews);
        // The stub is inflated before other_lv is looked up, so a view provided by the stub's
        // layout exists by the time findViewById runs.
        viewStubbottom.inflate();
        tbbv = (ChatBottomViews2) findViewById(R.id.other_lv);
        tbbv.idcardlayout.setVisibility(View.VISIBLE);
    }

    protected void init() {
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the voice icon toggles between voice mode and text mode and always
                // resets state to 0.
                state = 0;
                // Entering voice mode hides the text field, emoji keyboard and extra panel, shows
                // the hold-to-record button and the more button, and hides the soft keyboard.
                if (btAudio.getVisibility() == View.GONE) {
                    emoji.setImageResource(R.mipmap.emoji);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    mEditTextContent.setVisibility(View.GONE);
                    bqmmKeyboard.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    btAudio.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    sendBtn.setVisibility(View.GONE);
                    mess_iv.setVisibility(View.VISIBLE);
                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    btAudio.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    // Back in text mode the send button replaces the more button only when text is
                    // present; with an empty field both keep their current visibility.
                    if (mEditTextContent.getText().toString().length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mess_iv.setOnClickListener(view -> {
            // Opening the extra panel always closes the emoji keyboard first, so at most one of
            // the two panels is shown at a time.
            bqmmKeyboard.setVisibility(View.GONE);

            if (tbbv.getVisibility() == View.GONE) {
                state = 2;
                mEditTextContent.setVisibility(View.VISIBLE);
                mess_iv.setFocusable(true);
                btAudio.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                // The panel is made visible 80 ms later, after the hideKeyBoard call below has
                // already been issued in this same click.
                tbbv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tbbv.setVisibility(View.VISIBLE);
                    }
                }, 80);
                mEditTextContent.requestFocus();
                KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
            } else {
                // Closing the panel returns to state 0 and reopens the soft keyboard on the text
                // field.
                state = 0;
                tbbv.setVisibility(View.GONE);
                KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                mess_iv.setImageResource(R.mipmap.tb_more);
            }
        });

        // Relabels the panel's tvzz slot with a file caption and the file icon selector.
        tbbv.tvzz.setText("文件");
        tbbv.imgzz.setImageResource(R.drawable.send_file_selector);
        // Dispatches a tapped panel item by index; each launch uses a request code that
        // onActivityResult matches, and indexes not listed are ignored.
        tbbv.setOnHeadIconClickListener(tb -> {
            switch (tb) {
                case 0://拍摄
                    // Without camera permission the request is re-issued and a toast shown;
                    // without storage permission only a toast is shown and no camera is started.
                    if (!CAN_CAMERA) {
                        getPersimmions();
                        showToast("请先允许本应用获取拍照、录像权限！");
                        return;
                    }
                    if (!CAN_WRITE_EXTERNAL_STORAGE) {
                        Toast.makeText(ChatGroupBaseActivity.this, R.string.premission_no_open_please_set_open_photo_permission, Toast.LENGTH_SHORT).show();
                    } else {
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo is named after the current time in milliseconds and
                            // written to the external storage root; its Uri is stored in imageUri
                            // so the result handler for 0x42 can read it back.
                            String name = System.currentTimeMillis() + ".jpg";
                            String savepath = Environment.getExternalStorageDirectory() + "/" + name;
                            File file = new File(savepath);
                            imageUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 0x42);
                        } else {
                            showToast(getResources().getString(R.string.please_inspect_memory_card));
                        }
                    }
                    break;
                case 2://图片
                    // Results from this chooser arrive under request code 2 and are handled both
                    // as a Media list and as an ImageItem list in onActivityResult.
                    ToolsUtils.chosePics2(this, 2, 9, false, false);
                    break;
                case 4:
                    Bundle hongbao = new Bundle();
                    hongbao.putLong("destid", destid);
                    // Passes the group id so the red-packet screen knows the target; request code
                    // 101.
                    startActivityForResult(SendRedPackageGroupActivity.class, RESULT_RED_PACKET_SEND, hongbao);
                    break;
                case 5:
                // Items 5 and 7 both open the in-app file picker dialog, which sends directly from
                // its callback rather than through onActivityResult.
                case 7:
                    filepickerchose();
                    break;
                case 6:
                    Intent it = new Intent(ChatGroupBaseActivity.this, LocationActivity.class);
                    // The "group" tag is passed to the location screen; its result under request 6
                    // carries the extras dis, ste, stenum, pic, poi, lat and lut.
                    it.putExtra("tag", "group");
                    startActivityForResult(it, 6);
                    break;
                case 8://视频
                    // Video capture needs both camera and audio permission; either missing
                    // re-requests permissions and shows the same toast.
                    if (!CAN_CAMERA) {
                        getPersimmions();
                        showToast("请先允许本应用获取拍照、录像权限！");
                        return;
                    }
                    if (!CAN_RECORD_AUDIO) {
                        getPersimmions();
                        showToast("请先允许本应用获取拍照、录像权限！");
                        return;
                    }
                    // The recorded file path returns in the extra "intent_extra_video_path" under
                    // REQUEST_CODE_FOR_RECORD_VIDEO.
                    VideoInputActivity.startActivityForResult(this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                    break;
                case 9:
                    // Request 9 comes back with the string extras nums, money, discrible and amt,
                    // which are passed unchanged to sendAAcollection.
                    startActivityForResult(SendAAActivity.class, 9);
                    break;
                case 10:
                    // Images chosen here take the request 10 route, which ends in sendReadDelete
                    // for images under the size limit.
                    ToolsUtils.chosePics(this, 10, 1, false, true);
                    break;
                case 14:
                    sendshaizi();
                    break;
                case 13:
                    Bundle co = new Bundle();
                    co.putInt("tag", 2);
                    co.putLong("destid", destid);
                    // mGroupEntivity must already be set by the subclass; if it is null this line
                    // throws a NullPointerException.
                    co.putString("markname", mGroupEntivity.getMarkName());
                    startActivityForResult(CollectionActivity.class, 13, co);
                    break;
                case 15:
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 333);
                    // Opens the friend selector with tag 333 under request code 3004.
                    startActivityForResult(SelecteGroupFriendActivity.class, 3004, bundle);
                    break;
                default:
                    break;
            }
        });

        emoji.setOnClickListener(view -> {
            // Opening the emoji keyboard first closes the extra panel, mirroring the panel
            // handler, and shows the keyboard 80 ms after the soft keyboard is hidden.
            tbbv.setVisibility(View.GONE);
            if (bqmmKeyboard.getVisibility() == View.GONE) {
                state = 1;
                mEditTextContent.setVisibility(View.VISIBLE);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                mess_iv.setImageResource(R.mipmap.tb_more);
                emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                mEditTextContent.requestFocus();
                KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                bqmmKeyboard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bqmmKeyboard.setVisibility(View.VISIBLE);
                    }
                }, 80);
            } else {
                // A second tap closes the emoji keyboard, restores its icon, returns to state 0
                // and reopens the soft keyboard.
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
            }
        });

        // Builds 40 names so that page 1 gets f1 to f27 and page 2 gets f28 to f40, each page
        // followed by a delete entry.
        reslist = getExpressionRes(40);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        // Tapping the text field returns to state 0, closes both panels and restores all three
        // icons, so the soft keyboard is the only input surface left open.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
            }
        });
        //获取底部虚拟按键栏的高度
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(this);
        // The last page index must be computed before loadRecords, which runs next and may rely on
        // it.
        page = (int) getPages(number);
        loadRecords();
    }

    /**
     * Opens a single-selection file dialog rooted at /mnt that lists only the extensions below;
     * the chosen file is sent straight from the dialog callback.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        //支持后缀
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".db", ".aac"};
        FilePickerDialog dialog = new FilePickerDialog(ChatGroupBaseActivity.this, properties);
        dialog.setTitle("选择文件");
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        // The listener is attached after show; selection happens only on user action, so it is in
        // place before any callback fires.
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        String filePath = files[0];
                        // Takes the text after the last dot and lowercases it, so "/a/IMG.JPG"
                        // gives "jpg"; a name with no dot gives the whole lowercased path and is
                        // therefore sent as a file.
                        String ss = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
                        if (ss.equals("jpg") || ss.equals("gif") || ss.equals("png") || ss.equals("jpeg") || ss.equals("bmp")) {
                            // Image files are scaled down, rotated upright and re-saved as JPG
                            // before sending; every other extension is sent by its original path
                            // through sendFile.
                            Bitmap bitmap = PictureUtil.reviewPicRotate(PictureUtil.getSmallBitmap(files[0]), files[0]);
                            File src = PictureUtil.bitmapToFileJPG(bitmap, files[0]);
                            if (src.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap);
                                sendImage(src);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }

                        } else {
                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        // Any failure during conversion or sending shows one generic failure toast
                        // and sends nothing.
                        showToast("文件选择失败");
                    }
                }
            }
        });
    }

    private void filechose() {
        // Outside MIUI and EMUI the system document picker is used, chosen by API level; on those
        // two systems a chooser around ACTION_GET_CONTENT is shown instead, and nothing happens
        // when storage is not mounted.
        if (!MIUIUtils.getSystem().equals("sys_miui") && !MIUIUtils.getSystem().equals("sys_emui")) {
            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//有SD卡
                Intent intent = new Intent();
                // Below API 19 ACTION_OPEN_DOCUMENT does not exist, so ACTION_GET_CONTENT is used
                // there; both routes return under request code 7.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");//无类型限制
                startActivityForResult(intent, 7);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            Intent i = Intent.createChooser(intent, "");
            startActivityForResult(i, 7);
        }
    }

    /**
     * Counts stored messages for this conversation and returns the zero-based index of the last
     * page of size number; with 15, 0 or 15 messages give 0, 16 or 30 give 1, and 31 gives 2.
     */
    public long getPages(int number) {
        String uniqueness = fromid + "__" + destid;
        long num = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{uniqueness});
        long pages = num / (long) number;
        // An exact multiple would otherwise point one page past the end, so it is pulled back by
        // one; the pages > 0 check keeps an empty conversation at 0.
        if (pages > 0 && num % (long) number == 0) {
            pages = pages - 1;
        }
        return pages;
    }

    /**
     * 获取SDCard、录音、摄像头、定位的权限
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Below API 23 permissions are granted at install time, so nothing is requested and the
        // CAN_ flags stay true.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            //录外存权限
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //录音权限
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);
            //摄像头权限
            addPermission(permissions, Manifest.permission.CAMERA);
            //定位权限
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            // Only permissions not yet granted end up in the list, so the system dialog appears
            // only when something is missing.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 判断权限是否获取到  没获取到加入list
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // A permission that is denied but due a rationale is still added, so it is asked for
        // again here. Callers get true for it.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                // A denied permission with no rationale pending is still added to the list, but
                // reported as false.
                return false;
            }
        } else {
            // Already granted permissions are never added to the list.
            return true;
        }
    }

    /**
     * 申请权限结果的回调方法
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The flags are only updated for the shared request code; any other code reaches the
        // default branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Storage, audio and camera default to granted so a permission absent from the
                // result arrays, because it was already granted and not requested, keeps its flag
                // true; an interrupted request with empty arrays therefore leaves all three flags
                // true.
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Actual results overwrite the defaults; for example, if only CAMERA was requested
                // and denied, CAN_CAMERA becomes false while the other two stay true.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                } else {
                    CAN_WRITE_EXTERNAL_STORAGE = true;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    CAN_CAMERA = false;
                } else {
                    CAN_CAMERA = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                } else {
                    CAN_RECORD_AUDIO = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    private void downLoad() {
        // loadRecords runs on a new plain thread here, so any subclass implementation called this
        // way must not touch views directly.
        if (!isDown) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }).start();
        }
    }

    /**
     * Writes the bitmap as PNG into the external storage root under imgname and returns that file,
     * or null on any exception; PNG is lossless, so the quality value does not change the output.
     */
    public File bitmapToFile(Bitmap mbitmap, String imgname) {
        try {
            File filesDir = new File("" + Environment.getExternalStorageDirectory(), imgname);
            FileOutputStream fos = new FileOutputStream(filesDir);
            mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return filesDir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Request code used for the video recorder and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;
    /**
     * Last image prepared for sending by the camera and request 10 paths; showDialog also
     * overwrites it from its background thread.
     */
    private File mCurrentPhotoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three routes exist: request 2 with the media picker's own result code 19901026,
        // RESULT_OK dispatched by request code, and result code 1004 for the image choosers 2 and
        // 10.
        if (requestCode == 2 && resultCode == 19901026) {
            ArrayList<Media> result = data.getParcelableArrayListExtra("select_result");
            for (int i = 0; i < result.size(); i++) {
                Media item = result.get(i);
                String path = item.path;
                // mediaType 1 is compressed with Luban and sent as an image from the success
                // callback, mediaType 3 is sent as a video, and other types are skipped;
                // compression errors are silently dropped.
                if (item.mediaType == 1) {
                    Luban.with(this)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onStart() {

                                }
                            }).launch();
                } else if (item.mediaType == 3) {
                    tovideomsg(path);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Any successful result closes the extra panel and resets its icon before the specific
            // handling below.
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 0x42:
                    //拍照
                    String spath = FileSaveUtil.getPath(this.getApplicationContext(), imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(spath);
                        if (bitmap == null) {
                            mCurrentPhotoFile = new File(spath);
                        } else {
                            mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, spath);
                        }
                        if (mCurrentPhotoFile.exists()) {
                            // Photos above IMAGE_SIZE go to showDialog for background
                            // recompression before sending; smaller ones are sent immediately.
                            if (ImageCheckoutUtil.getImageSize(bitmap) > IMAGE_SIZE) {
                                showDialog(spath);
                            } else {
                                sendImage(mCurrentPhotoFile);
                            }
                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_FOR_RECORD_VIDEO:
                    //录视频
                    String videoPath = data.getStringExtra("intent_extra_video_path");
                    tovideomsg(videoPath);
                    break;
                case 9:
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                    break;
                case 2:
                    //相册选图
                    ArrayList<ImageItem> list2 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                    if (list2.size() > 0) {
                        for (int i = 0; i < list2.size(); i++) {
                            String path = list2.get(i).path;
                            Log.i("info", "选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB=" + path);
                            File file = new File(path);
                            if (file.exists()) {
                                if (file.getPath().contains(".gif")) {
                                    sendImage(file);
                                } else {
                                    Luban.with(this)
                                            .load(file)
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onSuccess(File file) {
                                                    sendImage(file);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            }).launch();
                                }

                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }

                        }
                    }
                    break;
                case 7:
                    //选择文件
                    if (data != null) {
                        //得到uri，后面就是将uri转化成file的过程。
                        Uri uri = data.getData();
                        try {
                            // The content Uri is turned into a file path; any failure is swallowed
                            // and nothing is sent.
                            String path1 = ToolsUtils.getRealFilePath(this, uri);
                            sendFile(path1);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 6:
                    //选择定位
                    String title = data.getStringExtra("dis");
                    String tool = data.getStringExtra("ste");
                    String distance = data.getStringExtra("stenum");
                    String map = data.getStringExtra("pic");
                    String street = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    StringBuffer sb = new StringBuffer("");
                    if (!title.equals("")) {
                        sb.append(title);
                    }
                    if (!tool.equals("")) {
                        sb.append(tool);
                    }
                    if (!distance.equals("")) {
                        sb.append(distance);
                    }

                    if (!street.equals("")) {
                        sb.append(street);
                    }
                    sendLocation(map, sb.toString(), lat, lut);
                    break;
                case 10:
                    // Same scaling and fallback as the camera path, but the size is getImageSize
                    // of the original image divided by 8 and by 1024, so a value of 8388608
                    // becomes 1024 before the comparison.
                    ArrayList<ImageItem> list3 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (list3.size() > 0) {
                        for (int i = 0; i < list3.size(); i++) {
                            String path = list3.get(i).path;

                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                if (bitmap == null) {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    double sizebitmap = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path)) / 8.0F / 1024.0F;
                                    // Above the limit the image takes the showDialog route, which
                                    // ends in sendImage; otherwise the JPG is passed to
                                    // sendReadDelete.
                                    if (sizebitmap > IMAGE_SIZE) {
                                        showDialog(path);
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == 1004) {
            switch (requestCode) {
                case 2:
                    ArrayList<ImageItem> list2 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                    if (list2.size() > 0) {
                        for (int i = 0; i < list2.size(); i++) {
                            String path = list2.get(i).path;
                            Log.i("info", "选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB=" + path);
                            File file = new File(path);
                            if (file.exists()) {
                                if (file.getPath().contains(".gif")) {
                                    sendImage(file);
                                } else {
                                    Luban.with(this)
                                            .load(file)
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onSuccess(File file) {
                                                    sendImage(file);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            }).launch();
                                }

                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }

                        }
                    }
                    break;
                case 10:
                    ArrayList<ImageItem> list3 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (list3.size() > 0) {
                        for (int i = 0; i < list3.size(); i++) {
                            String path = list3.get(i).path;
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                if (bitmap == null) {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    double sizebitmap = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path)) / 8.0F / 1024.0F;
                                    if (sizebitmap > IMAGE_SIZE) {
                                        showDialog(path);
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and consumes the event; open panels are not closed
        // first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Closes both bottom panels and restores the three icons; state is left unchanged, so callers
     * that need it reset must set it themselves.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }

    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Builds one page of the expression grid: page 1 holds reslist[0, 27), page 2 holds
     * reslist[27, end), any other value holds only the delete entry, and every page ends with
     * "delete_expression".
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<String>();
        if (i == 1) {
            // subList(0, 27) needs at least 27 names in reslist or it throws; with the 40 built in
            // init, page 2 gets 13 names.
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {

                    // An expression tap reads the public static String field of SmileUtils named
                    // like the item, for example f5, and inserts its image at the cursor.
                    if (filename != "delete_expression") {

                        Class<?> clz = Class.forName("com.velrodex.easy.miaoxin.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String oldMsg = mEditTextContent.getText().toString();
                        // getSelectionStart returns -1 when the field has no selection, so the
                        // start is clamped to 0 and the expression goes at the front.
                        int start = Math.max(mEditTextContent.getSelectionStart(), 0);
                        StringBuilder sbuilder = new StringBuilder(oldMsg);
                        Spannable span = SmileUtils.getSmiledText(ChatGroupBaseActivity.this, (String) field.get(null));
                        sbuilder.insert(start, span);
                        String filename1 = list.get(position);

                        // The ImageSpan uses the mipmap resource with the same name as the item
                        // and covers the whole expression text, and the cursor moves to just after
                        // it.
                        int resId = getResources().getIdentifier(filename1, "mipmap",
                                getPackageName());

                        // Each tap replaces the bitmap field, and onDestroy recycles only the one
                        // held there at that point.
                        bitmap = BitmapFactory.decodeResource(getResources(), resId);
                        ImageSpan imageSpan = new ImageSpan(ChatGroupBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(span.toString());
                        Log.i("info", "sbuilder==" + sbuilder.toString());
                        spannableString.setSpan(imageSpan, 0, span.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.getEditableText().insert(start, spannableString);
                        mEditTextContent.setSelection(start + span.length());
                    } else {
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            // Deletion looks back from the cursor to the last "["; if the text
                            // from there to the cursor is a known SmileUtils key the whole
                            // expression is removed, otherwise one character is removed.
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                // For text "ab[xy" with the cursor at 5 the candidate is "[xy": a
                                // known key deletes all three characters, anything else deletes
                                // only "y"; a cursor at 0 deletes nothing.
                                int tempSelectStart = body.lastIndexOf("[");// 获取最后一个表情的位置
                                if (tempSelectStart != -1) {
                                    CharSequence cs = body.substring(tempSelectStart, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(tempSelectStart, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }


    /**
     * Returns the names "f1" through "fN" in order; a getSum of 0 or less yields an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    /**
     * Shows no dialog: it recompresses the image on a new thread, re-saves it as JPG at the same
     * path and calls sendImage from that thread, so sendImage must cope with being called off the
     * main thread; failures are only printed.
     */
    private void showDialog(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = PictureUtil.compressSizeImage(path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);

                    if (mCurrentPhotoFile.exists()) {
                        ImageCheckoutUtil.getImageSize(bitmap);
                        sendImage(mCurrentPhotoFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Builds a path under SD_CARD_PATH plus "image_data/" named after the current milliseconds
     * with a .png suffix; if the directory cannot be created the error is printed and the path is
     * still returned.
     */
    private String getSavePicPath() {
        String filepath = FileSaveUtil.SD_CARD_PATH + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = String.valueOf(System.currentTimeMillis() + ".png");
        return filepath + name;
    }


    /**
     * Assembles a message object from its arguments; content must be non-null, and the group url
     * and name are also stored as Gson JSON of a GroupName in the ext field.
     */
    public static ImMessage getTbub(int version, int devType, int gemid, int type, String msgId, long fromid,
                                    int fromType, long destid, String content, int messageType, long sendTime, long receiveTime, int status,
                                    String filePath, String uniqueness, float voiceTime, String imgUrl,String fromName,String groupUrl,String groupName
    ) {
        ImMessage msg = new ImMessage();
        msg.setVersion(version);
        returnTime(sendTime);
        msg.setDevType(devType);
        msg.setGroupName(groupName);//群名称
        msg.setUserVoiceTime(voiceTime);
        msg.setType(type);
        msg.setGeoId(gemid);
        msg.setMsgId(msgId);
        msg.setFromid(fromid);
        msg.setGroupUrl(groupUrl);
        msg.setFromType(fromType);
        GroupName mGroupName=new GroupName(groupUrl,groupName);
        Gson gson = new Gson();
        String ext_user = gson.toJson(mGroupName);
        msg.setExt(ext_user);
        msg.setFilePath(filePath);
        msg.setDestid(destid);
        // The literal content "null" is stored with a trailing space, as "null ", while any other
        // content is kept as given.
        msg.setContent(content.equals("null") ? "null " : content);
        msg.setMessageType(messageType);
        // A null or empty fromName falls back to the current user's nickname from
        // ToolsUtils.getUser().
        if (fromName!=null&&!StringUtils.isEmpty(fromName)){
            msg.setFromname(fromName);
        }else {
            msg.setFromname(ToolsUtils.getUser().getNickName());
        }
        msg.setSendTime(sendTime);
        msg.setReceiveTime(receiveTime);
        msg.setStatus(status);
        msg.setUniqueness(uniqueness);
        // Every message built here starts with send state 0; callers change it later as needed.
        int sendstate = 0;
        msg.setSendState(sendstate);
        msg.setImageIconUrl(imgUrl);
        Log.e("群消息======","====设置消息 CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC===" + msg.toString());
        return msg;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long times) {
        // Formats epoch milliseconds in the device's default time zone; a new formatter per call
        // means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(times);
    }

    /**
     * 发送视频
     *
     * @param videoPath
     */
    public void tovideomsg(String videoPath) {
        //取视频的第一帧作为其缩略图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Reads a frame to serve as the thumbnail; if the retriever returns no frame, the compress
        // call below throws and the generic handler shows the video processing toast.
        retriever.setDataSource(videoPath);        //根据文件路径获取缩略图
        Bitmap bitmap = retriever.getFrameAtTime();
        String dirofile = videoPath.substring(0, videoPath.lastIndexOf("/"));

        // The thumbnail is written to the external storage root as <millis>.jpg even though PNG
        // encoding is used, and any file already at that name is deleted first.
        String name = System.currentTimeMillis() + ".jpg";
        String savepath = Environment.getExternalStorageDirectory() + "/" + name;
        File file = new File(savepath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            bitmap.recycle();
            // Duration comes from the container metadata in milliseconds; missing metadata makes
            // parseInt throw, which the generic catch reports as a processing failure.
            int time = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Log.i("=", "onSuccess: " + time);
            VedioEntity vedioEntity = new VedioEntity();
            vedioEntity.setVedioPath(videoPath);
            vedioEntity.setVedioSize(time);
            vedioEntity.setVedioBitmappath(savepath);
            // The entity carries the video path, its duration in milliseconds and the thumbnail
            // path to the subclass's sender.
            sendVedio(vedioEntity);
        } catch (FileNotFoundException e) {
            showToast("视频路径获取失败");
            e.printStackTrace();
        } catch (Exception e) {
            showToast("视频处理失败");
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path through the try, including after a
                // failure.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when Enter is pressed in a field using onKeyListener; subclasses read the text field
     * themselves.
     */
    protected abstract void sendMessage();

    protected abstract void sendVoice(float time, String filePath);

    protected abstract void withdrawMsg(long msgId);//消息撤回

    /**
     * Called from init after page is computed, and from downLoad on a background thread.
     */
    protected abstract void loadRecords();

    /**
     * Receives files from the file picker dialog, Luban callbacks, the camera path and the
     * background thread of showDialog.
     */
    protected abstract void sendImage(File mCurrentPhotoFile);

    /**
     * Receives the JPG for request 10 images that stay under the size limit.
     */
    protected abstract void sendReadDelete(File mCurrentPhotoFile);

    protected abstract void sendAAcollection(String nums, String money, String discrible, String amt);

    /**
     * Receives a raw path from the file dialog or from a resolved content Uri.
     */
    protected abstract void sendFile(String filePath);

    /**
     * url comes from the location result's "pic" extra, desc is the concatenated description, and
     * lute comes from the "lut" extra.
     */
    protected abstract void sendLocation(String url, String desc, double lat, double lute);

    protected abstract void sendVedio(VedioEntity vedioEntity);

    /**
     * Triggered by extra-panel item 14 with no arguments.
     */
    protected abstract void sendshaizi();

}
