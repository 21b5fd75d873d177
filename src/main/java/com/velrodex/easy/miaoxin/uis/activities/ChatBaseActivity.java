/*
 * Serves as the shared base for a chat screen. It switches the input bar between four modes: text,
 * voice recording, the emoji keyboard and an extras panel. Taps on the extras panel open camera,
 * gallery, file, payment, location, collection and call screens, and onActivityResult hands what
 * comes back to abstract send methods that each subclass implements. The listeners share a `state`
 * field (0 text or voice, 1 emoji keyboard, 2 extras panel) and the `fromid`/`destid` pair that
 * identifies the conversation. onCreate must run findView before init, because init attaches
 * listeners to the views that findView looks up.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.Maincallactivity;
import com.velrodex.easy.miaoxin.callmain.Maincallvoiceactivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.uis.adapters.ExpressionAdapter;
import com.velrodex.easy.miaoxin.uis.widgets.AudioRecordButton;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews;
import com.velrodex.easy.miaoxin.uis.widgets.ExpandGridView;
import com.velrodex.easy.miaoxin.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.ImageCheckoutUtil;
import com.velrodex.easy.miaoxin.utils.KeyBoardUtils;
import com.velrodex.easy.miaoxin.utils.MIUIUtils;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.SmileUtils;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;


/**
 * Subclasses supply loadRecords and every send method. This class only collects input and chooses
 * which of those methods to call, so the way a message is actually built and delivered lives
 * entirely in the subclass.
 */
public abstract class ChatBaseActivity extends BaseSwipeBackActivity {


    public ImageView voiceIv;
    public ImageView emoji;
    public ImageView mess_iv;
    public AudioRecordButton voiceBtn;
    public ChatBottomViews tbbv;
    public BQMMKeyboard bqmmKeyboard;



    /**
     * Every lookup assumes its id exists in the current content view. The tbbv.callvideo and
     * tbbv.callvoice fields are read directly, so a layout without R.id.other_lv fails here with a
     * NullPointerException, before init runs.
     */
    protected void findView() {

        this.activityRootView = this.findViewById(R.id.layout_tongbao_rl);
        this.mEditTextContent = (BQMMEditView) findViewById(R.id.mess_et);
        this.mess_iv = (ImageView) findViewById(R.id.mess_iv);
        this.emoji = (ImageView) findViewById(R.id.emoji);
        this.voiceIv = (ImageView) findViewById(R.id.voice_iv);
        this.voiceBtn = (AudioRecordButton) findViewById(R.id.voice_btn);
        this.sendBtn = (BQMMSendButton) findViewById(R.id.send_btn);
        this.tbbv = (ChatBottomViews) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton) findViewById(R.id.float_speaker_button);
        this.bqmmKeyboard = (BQMMKeyboard) this.findViewById(R.id.chat_msg_input_box);
        // Both call entries are made visible and enabled here, so the panel always offers video
        // and voice calls, whatever the layout declares.
        tbbv.callvideo.setVisibility(View.VISIBLE);
        tbbv.callvoice.setVisibility(View.VISIBLE);
        tbbv.callvoice.setEnabled(true);
        tbbv.setEnabled(true);
    }


    /**
     * Runs from onCreate and again from onNewIntent, so each run replaces the listeners on the
     * same views and recomputes `page` from the current fromid/destid pair.
     */
    protected void init() {
        // With the page size of 15: 30 stored messages give 30/15 = 2, an exact division, so page
        // is 1; 31 messages give 2; fewer than 15 give 0.
        page = (int) getPages(number);
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                // The visibility of voiceBtn is the only mode flag this listener reads. GONE means
                // the bar is in text mode and switches to voice; anything else switches back to
                // text.
                if (voiceBtn.getVisibility() == android.view.View.GONE) {
                    emoji.setImageResource(R.mipmap.emoji);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    // In voice mode the text field, both panels and the send button are hidden,
                    // and the soft keyboard is closed, so only the record button and the more icon
                    // remain.
                    mEditTextContent.setVisibility(android.view.View.GONE);
                    bqmmKeyboard.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    voiceBtn.setVisibility(android.view.View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    sendBtn.setVisibility(android.view.View.GONE);
                    mess_iv.setVisibility(android.view.View.VISIBLE);
                } else {
                    mEditTextContent.setVisibility(android.view.View.VISIBLE);
                    voiceBtn.setVisibility(android.view.View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    // The send button comes back only if the field already holds text. With an
                    // empty field, the visibility set by the voice branch stays as it is.
                    if (mEditTextContent.getText().toString().length() > 0) {
                        sendBtn.setVisibility(android.view.View.VISIBLE);
                        mess_iv.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });


        mess_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The emoji keyboard is hidden first in both branches, so the emoji keyboard and
                // the extras panel are never open together.
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == android.view.View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(android.view.View.VISIBLE);
                    mEditTextContent.setFocusable(true);
                    voiceBtn.setVisibility(android.view.View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // This Runnable runs 80 ms later on the view's queue, after the hideKeyBoard
                    // call below has already run, so the panel appears only once the soft keyboard
                    // has been asked to close.
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    // Closing the panel returns to text mode and reopens the soft keyboard, which
                    // is why the icon goes back to the more image.
                    state = 0;
                    tbbv.setVisibility(android.view.View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                }
            }
        });

        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int position) {
                // The position is the index of the tapped panel entry. Positions with no case,
                // such as 1, 3 and 8, do nothing.
                switch (position) {
                    case 0:
                        // This flag starts true and is set false only when the permission result
                        // reports the storage permission as denied, so the camera stays usable
                        // until then.
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            Toast.makeText(ChatBaseActivity.this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The literal "mounted" is the value of Environment.MEDIA_MOUNTED.
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file name is the current time in milliseconds, for example
                            // 1234567890123.jpg, and it is written to the root of external
                            // storage.
                            String TakePhoto_image = System.currentTimeMillis() + ".jpg";
                            String path = Environment.getExternalStorageDirectory() + "/" + TakePhoto_image;
                            // imageUri is kept in a field because the camera returns no path. Case
                            // 66 in onActivityResult reads it back, and onSaveInstanceState keeps
                            // it if the activity is recreated while the camera is open.
                            imageUri = Uri.fromFile(new File(path));
                            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(i, 66);
                        } else {
                            showToast(getResources().getString(R.string.please_check_up_SD_card));
                        }
                        break;
                    case 2:
                        {
                            PhotoPickerIntent intent = new PhotoPickerIntent(ChatBaseActivity.this);
                            intent.setSelectModel(SelectModel.MULTI);
                            intent.setShowCarema(false);
                            // Up to nine images can be chosen with no camera tile. Request code 2
                            // in onActivityResult compresses each non-GIF image before sending it.
                            intent.setMaxTotal(9);
                            startActivityForResult(intent, 2);
                            break;
                        }
                    case 4:
                        // RESULT_RED_PACKET_SEND (101) has no case in onActivityResult, so a
                        // successful return from this screen only closes the panel here.
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("destid", destid);
                        startActivityForResult(SendOrdinaryRedPacket.class, RESULT_RED_PACKET_SEND, bundle1);
                        break;
                    case 5:
                        // The friend entity is looked up by the destid written as a string and
                        // passed on as a Serializable extra. Request codes 102 and 104 also fall
                        // to the default case in onActivityResult.
                        ImFriendEntivity transinfo = ToolsUtils.getFriendById("" + destid);

                        Bundle bundlelust1 = new Bundle();
                        bundlelust1.putSerializable("friendInfo", transinfo);
                        bundlelust1.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, 102, bundlelust1);
                        break;
                    case 6:
                        ImFriendEntivity transfain = ToolsUtils.getFriendById("" + destid);
                        Bundle bundlelust2 = new Bundle();
                        bundlelust2.putSerializable("friendInfo", transfain);
                        bundlelust2.putLong("destid", destid);
                        startActivityForResult(LocationActivity.class, 104, bundlelust2);
                        break;
                    case 7:
                        filepickerchose();
                        break;
                    case 9:
                        // Request code 9 comes back in onActivityResult, where its four string
                        // extras go to sendAAcollection.
                        startActivityForResult(SendAAActivity.class, 9);
                        break;

                    case 10:
                        {

                            PhotoPickerIntent intent = new PhotoPickerIntent(ChatBaseActivity.this);
                            intent.setSelectModel(SelectModel.MULTI);
                            // One photo, with the camera tile shown. Request code 10 sends the
                            // result through sendReadDelete instead of sendImage.
                            intent.setShowCarema(true);
                            intent.setMaxTotal(1);
                            startActivityForResult(intent, 10);
                            break;
                        }
                    case 11:
                        // The call screen is started first, and sendCallVideo("1") is sent
                        // straight after. The result codes from that screen later send "0" or "2"
                        // from onActivityResult. App.rtcdestid is a static field, so it always
                        // holds the most recently called peer.
                        showProgress("正在启动视频通话");
                        Bundle bundlecall = new Bundle();
                        bundlecall.putString("type", "0");
                        bundlecall.putString("headurl", friendheadurl);
                        bundlecall.putString("userid", App.getInstance().myuserid);
                        bundlecall.putString("destid", "" + destid);
                        App.rtcdestid = "" + destid;
                        startActivityForResult(Maincallactivity.class, 10010, bundlecall);
                        sendCallVideo("1");
                        break;
                    case 12:

                        // The voice call follows the same order as the video call and also passes
                        // the friend's name. Result code 23312 from this screen leads to
                        // sendCallVoice("0").
                        showProgress("正在启动语音通话");
                        Bundle bundlecallVoice = new Bundle();
                        bundlecallVoice.putString("type", "0");
                        bundlecallVoice.putString("headurl", friendheadurl);
                        bundlecallVoice.putString("userid", App.getInstance().myuserid);
                        bundlecallVoice.putString("destid", "" + destid);
                        bundlecallVoice.putString("name", friendname);
                        App.rtcdestid = "" + destid;
                        startActivityForResult(Maincallvoiceactivity.class, 10020, bundlecallVoice);
                        sendCallVoice("1");
                        break;
                    case 13:
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 1);
                        bundle.putLong("destid", destid);
                        // The collection screen is opened with tag 1 and the destid. Request code
                        // 13 has no case in onActivityResult.
                        startActivityForResult(CollectionActivity.class, 13, bundle);
                        break;
                }
            }
        });
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras panel is closed first, so opening emoji never leaves both panels
                // showing.
                tbbv.setVisibility(android.view.View.GONE);

                if (bqmmKeyboard.getVisibility() == android.view.View.GONE) {
                    state = 1;
                    voiceBtn.setVisibility(android.view.View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mEditTextContent.setVisibility(android.view.View.VISIBLE);
                    // The keyboard view appears 80 ms after hideKeyBoard is called, in the same
                    // way as the extras panel.
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(android.view.View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(android.view.View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                }


            }
        });


        // Builds the names f1 to f35. getGridChildView(1) takes the first 27 and
        // getGridChildView(2) takes the remaining 8, and each page gets a delete entry at the end.
        // reslist must be filled before those calls, because both read it.
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        // Tapping the text field resets the bar to text mode: both panels close, all three icons
        // reset and the soft keyboard is shown. The field's own text is left untouched.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditTextContent, 0);
            }
        });

    }


    /**
     * Opens a file dialog rooted at /mnt that lists only the given extensions. The dialog reports
     * its selection through the listener set below, not as an activity result.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".aac"};
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle(getString(R.string.xuanzewenjian));
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        // The listener is attached after show(). The selection arrives only when the user
        // confirms, so it is in place by then.
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        // Takes the text after the last dot and lowercases it, so /mnt/a/Photo.JPG
                        // gives "jpg". A path with no dot makes lastIndexOf return -1, so the
                        // whole path becomes the extension, and the file goes to sendFile.
                        String ext = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();

                        // Image files are scaled down, rotated to match their orientation,
                        // rewritten as JPG and sent with sendImage. Every other extension is
                        // passed to sendFile as the raw path.
                        if (ext.equals("jpg") || (ext.equals("gif")) || (ext.equals("png")) || (ext.equals("jpeg")) || (ext.equals("bmp"))) {
                            Log.i("info", "进来了");
                            Bitmap bmp = PictureUtil.getSmallBitmap(files[0]);
                            bmp = PictureUtil.reviewPicRotate(bmp, files[0]);
                            File imagfile = PictureUtil.bitmapToFileJPG(bmp, files[0]);
                            if (imagfile.exists()) {
                                ImageCheckoutUtil.getImageSize(bmp);
                                sendImage(imagfile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.wenjianxuanzeshibai));
                    }
                }
            }
        });
    }


    private void chosefile() {
        // When MIUIUtils.getSystem() returns either of these two strings, a chooser around
        // ACTION_GET_CONTENT is used. Otherwise the action depends on the API level. Both branches
        // use request code 112 and need mounted external storage.
        if (MIUIUtils.getSystem().equals("sys_miui") || MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                Intent destIntent = Intent.createChooser(intent, "");
                startActivityForResult(destIntent, 112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                // Below API 19 the code uses ACTION_GET_CONTENT. From API 19 it uses
                // ACTION_OPEN_DOCUMENT, which requires the openable category.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, 112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }

    public static final int REFRESH = 0x00000011;
    public static final int REFRESH_FANYI = 0x00000012;
    /**
     * When true, downLoad skips loadRecords.
     */
    public boolean isDown;

    /**
     * Read only by the camera entry of the panel. Only onRequestPermissionsResult clears it.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;

    public static final String PULL_TO_REFRESH_DOWN = "0x01111111";
    /**
     * This list, pagelist and imageList are cleared in onNewIntent before init runs again.
     */
    public List<ImMessage> tblist = new ArrayList<ImMessage>();
    public int page = 0;
    /**
     * Page size used by init's call to getPages.
     */
    public int number = 15;
    public List<ImMessage> pagelist = new ArrayList<ImMessage>();


    /**
     * Counts the stored ImMessage rows whose uniqueness column equals fromid + "_" + destid, such
     * as "0_42", and returns the zero-based index of the last page. With number 15: 0 rows give 0,
     * 15 rows give 1 and then 0, 16 rows give 1. number must be non-zero, or the division throws
     * ArithmeticException.
     */
    public long getPages(int number) {
        long pages = 0;
        long len = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "_" + destid});
        pages = len / number;
        if (pages > 0) {
            if (len % number == 0) {
                pages = pages - 1;
            }
        }
        return pages;
    }


    @TargetApi(Build.VERSION_CODES.M)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);
            addPermission(permissions, Manifest.permission.CAMERA);
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    private static final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted, or when a rationale should be
        // shown. Every permission that is not granted is added to the request list, so a
        // permission with a pending rationale is requested again here.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Storage and audio are preset to granted, so a permission left out of the request
                // because it was already granted reads as granted below rather than as null.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                // The two arrays are matched by index, so each permission takes its own result.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }


                // A denied storage permission turns the camera entry off for the rest of this
                // activity's life. A denied audio permission only shows a toast.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, getResources().getString(R.string.disable_record_will_make_voice_unusable), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    public FloatingActionButton speakerBt;


    @Override
    protected void onNewIntent(Intent intent) {
        // The lists are cleared before init runs again, so records from the previous conversation
        // don't mix with the one in the new intent.
        pagelist.clear();
        tblist.clear();
        imageList.clear();
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        this.getTitleText();
        this.init();
    }


    /**
     * Supplied by the subclass. Here it is called only from downLoad, and only while isDown is
     * false.
     */
    protected abstract void loadRecords();


    private void downLoad() {

        if (!isDown) {
            loadRecords();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageUri is restored before anything else, so a camera result delivered after recreation
        // can still find the photo path.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        EventBus.getDefault().register(this);
        // Posts a plain String event to any subscriber registered for String events, this activity
        // included.
        EventBus.getDefault().post("1112");
        // findView has to come before init, because init attaches listeners to the views that
        // findView assigns.
        this.findView();
        this.init();

        getPersimmions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases shared audio playback, cancels the reused toast and detaches the
        // recorder's stage listener so it no longer refers back to this activity. The EventBus
        // unregister matches the register in onCreate.
        MediaManager.pause();
        MediaManager.release();
        this.cancelToast();
        if (voiceBtn != null) {
            voiceBtn.mAudioManager.setOnAudioStageListener(null);
        }
        EventBus.getDefault().unregister(this);
        // Holds only the bitmap decoded by the last emoji tap, because each tap replaces the
        // field.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        super.onDestroy();
    }


    public View activityRootView;

    public BQMMEditView mEditTextContent;
    public BQMMSendButton sendBtn;
    /**
     * Together with destid this forms the uniqueness key that getPages counts by.
     */
    public String fromid = "0";
    /**
     * The other party's id. It is put into the extras of the payment, location, call and
     * collection screens and into App.rtcdestid.
     */
    public long destid = 0L;
    /**
     * Input mode as set by the listeners: 0 for text or voice, 1 for the emoji keyboard, 2 for the
     * extras panel.
     */
    public int state = 0;
    public String friendheadurl;
    public String friendname;

    private List<String> reslist;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every successful result closes the extras panel and resets its icon before dispatching
        // on the request code. Results other than OK are compared only against the call screens'
        // result codes.
        if (resultCode == Activity.RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {

                case 2: {
                    // The pickers return their paths in the "select_result" extra. An empty list
                    // sends nothing.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list.size() > 0) {
                        imgpaths.clear();
                        for (int i = 0; i < list.size(); i++) {
                            String img = list.get(i);
                            Log.i("info", "选择的图片路径=CCCCCCCCCCCCCCCCCCCCCCCCC=" + img);
                            try {
                                File imagfile = new File(img);
                                if (imagfile.exists()) {
                                    // A path containing ".gif" is sent as it is. Any other image
                                    // is compressed by Luban in the background and sent from
                                    // onSuccess, and a failed compression sends nothing and shows
                                    // nothing.
                                    if (imagfile.getPath().contains(".gif")) {
                                        sendImage(imagfile);
                                    } else {
                                        Luban.with(this)
                                                .load(imagfile)
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        sendImage(file);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                }).launch();
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", img + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                case 9: {
                    // The extras go to sendAAcollection in the order nums, money, discrible, amt,
                    // which fills its parameters named destid, money, remarks and gplist.
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                    break;
                }
                case 66:
                {
                    // imageUri is the file given to the camera in the panel's camera case,
                    // restored in onCreate if needed, and resolved to a file path here.
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    Luban.with(this)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.i("info", "文件长度2==" + file.length());
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                    break;
                }
                case 10: {
                    // At most one path, as set when the picker was opened. The compressed file
                    // goes through sendReadDelete rather than sendImage.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i);
                            Luban.with(this)
                                    .load(new File(path))
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendReadDelete(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();


                        }
                    }
                    break;
                }
                default:
                    break;
            }

        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {
            sendCallVideo("0");
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo("2");
        } else if (resultCode == 23312) {
            sendCallVoice("0");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once and returns true, so the swipe-back base class never
        // handles the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Called from the file picker, the gallery and camera results, and from showDialog's
     * background thread, so an implementation may run off the UI thread.
     */
    protected abstract void sendImage(File imgfile);


    /**
     * onActivityResult passes nums, money, discrible and amt, in that order, into these four
     * parameters.
     */
    protected abstract void sendAAcollection(String destid, String money, String remarks, String gplist);


    protected abstract void withdrawMsg(long intenalid);

    /**
     * Receives the compressed photo from request code 10.
     */
    protected abstract void sendReadDelete(File mCurrentPhotoFile);

    protected abstract void sendFile(String path);

    protected abstract void sendLocation(String locationurl, String address, double latitude, double longitude);

    protected abstract void sendVoice(float time, String filePath);

    /**
     * Receives "1" when a video call starts, and "0" or "2" from the call screen's cancel result
     * codes.
     */
    protected abstract void sendCallVideo(String type);

    /**
     * Receives "1" when a voice call starts, and "0" for result code 23312.
     */
    protected abstract void sendCallVoice(String type);

    protected abstract void sendVedio(VedioEntity vediofile);

    protected abstract void sendMessage();

    protected abstract void sendimgs(List<File> imgpaths);



    /**
     * Closes both panels and resets the three icons as a text-field tap does, but leaves `state`
     * and the soft keyboard unchanged.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);

    }

    private Toast mToast;

    @Override
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Called from onDestroy so a pending toast does not show after the activity is gone.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    public ArrayList<String> imageList = new ArrayList<String>();


    /**
     * Page 1 shows reslist[0, 27), which is f1 to f27, and page 2 shows f28 to the end. Any other
     * page number gives only the delete entry, which is always added last.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<String>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(ChatBaseActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an emoji, the name (such as "f1") is read as a static String field of
                // SmileUtils through reflection. That text code gets an ImageSpan from the mipmap
                // of the same name and is inserted at the cursor, and the cursor then moves past
                // it.
                String filename = expressionAdapter.getItem(position);
                // Any failure here, such as a missing field or resource, is caught and dropped
                // silently. A failed tap inserts nothing.
                try {
                    if (filename != "delete_expression") {
                        Class clz = Class.forName("com.velrodex.easy.miaoxin.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String content = mEditTextContent.getText().toString();
                        // getSelectionStart returns -1 when the field has no selection, so the
                        // index is clamped to 0, the start of the text.
                        int index = Math.max(mEditTextContent.getSelectionStart(), 0);
                        Log.i("info", "content==" + content);
                        StringBuilder sbuilder = new StringBuilder(content);
                        Spannable insertEmotion = SmileUtils.getSmiledText(ChatBaseActivity.this, (String) field.get(null));
                        Log.i("info", "index==" + index + " insertEmotion =" + insertEmotion.toString());
                        sbuilder.insert(index, insertEmotion);
                        String tag = list.get(position);
                        int resID = getResources().getIdentifier(tag, "mipmap", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), resID);
                        ImageSpan imageSpan = new ImageSpan(ChatBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sbuilder.toString());
                        spannableString.setSpan(imageSpan, 0, insertEmotion.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.getEditableText().insert(index, spannableString);
                        Log.i("info", "index==" + index + " insertEmotionsize =" + insertEmotion.length());
                        mEditTextContent.setSelection(index + insertEmotion.length());
                    } else {
                        // Delete removes a whole bracketed code if one ends at the cursor. With
                        // "ab[xx]" and the cursor at 6, lastIndex is 2 and cs is "[xx]". If
                        // SmileUtils knows that key, 2 to 6 is removed and "ab" remains; otherwise
                        // only "]" is removed.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectedPosition = mEditTextContent
                                    .getSelectionStart();
                            // With the cursor at 0 there is nothing before it to delete, so
                            // nothing happens.
                            if (selectedPosition > 0) {
                                String body = mEditTextContent.getText()
                                        .toString().substring(0, selectedPosition);
                                int lastIndex = body.lastIndexOf("[");
                                if (lastIndex != -1) {
                                    CharSequence cs = body.substring(lastIndex,
                                            selectedPosition);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(
                                                lastIndex, selectedPosition);
                                    else {
                                        mEditTextContent.getEditableText().delete(
                                                selectedPosition - 1, selectedPosition);
                                    }
                                } else {
                                    mEditTextContent.getEditableText().delete(
                                            selectedPosition - 1, selectedPosition);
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


    private Bitmap bitmap;


    /**
     * Returns the names "f1" to "fN" in order. getSum 35 gives 35 names. getGridChildView(1) needs
     * at least 27 of them, or subList throws.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    private File mCurrentPhotoFile;

    /**
     * Compresses the image on a new thread and calls sendImage from that thread. mCurrentPhotoFile
     * is written there too. Any exception is only printed.
     */
    private void showDialog(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap compressSizeImage = PictureUtil.compressSizeImage(path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(compressSizeImage, path);
                    if (mCurrentPhotoFile.exists()) {
                        ImageCheckoutUtil.getImageSize(compressSizeImage);
                        sendImage(mCurrentPhotoFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private Uri imageUri;

    private static final int RESULT_RED_PACKET_SEND = 101;

    private static final int SMALL_VEDIO = 2131;

    /**
     * Returns a path such as SD_CARD_PATH + "image_data/1234567890123.png" and creates the
     * directory first. If creation throws IOException, it is printed and the path is still
     * returned.
     */
    private String getSavePicPath() {
        String path = FileSaveUtil.SD_CARD_PATH + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        long currentTimeMillis = System.currentTimeMillis();
        String name = currentTimeMillis + ".png";
        path = path + String.valueOf(name);

        return path;
    }

    public static final int RECERIVE_OK = 0x00001111;

    public static final int SEND_OK = 0x00001110;


    private final List<File> imgpaths = new ArrayList<File>();

    // Sends the message when Enter is pressed
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is acted on, so one press of Enter sends once rather than again on
            // key up. Returning true consumes the key, so no newline is inserted.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };


    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long l) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(l);
    }


}
