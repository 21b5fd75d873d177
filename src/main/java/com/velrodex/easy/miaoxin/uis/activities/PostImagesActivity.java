package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.SendCircleEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.ImageItemEntity;
import com.velrodex.easy.miaoxin.listeners.OnRecyclerItemClickListener;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.PostArticleImgAdapter;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ImageCheckoutUtil;
import com.velrodex.easy.miaoxin.utils.OnMulitClicklistener;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.hys.utils.AppUtils;
import com.liaoinstan.springview.utils.DensityUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布朋友圈
 */
public class PostImagesActivity extends BaseSwipeBackActivity implements TextWatcher {

    public static final String FILE_DIR_NAME = "com.kuyue.wechatpublishimagesdrag";
    public static final String FILE_IMG_NAME = "images";
    public static final int IMAGE_SIZE = 9;

    private static final String TAG = "PostImagesActivity";
    /**
     * Request code passed to ToolsUtils.chosePics. onActivityResult handles it only when the
     * result code is 1004.
     */
    private static int CHOSE_PICS = 1111;
    /**
     * Message.what codes for ShowVolumeHandler. 100 carries an Integer level in obj for setLevel.
     * 101 asks for the elapsed-time label to be refreshed and is sent by ObtainDecibelThread.
     */
    private final int Volume_What_100 = 100;
    private final int Time_What_101 = 101;
    private final int CancelRecordWhat_102 = 102;

    private final static int REQUEST_IMAGE = 1002;
    /**
     * Passed to VideoInputActivity in showPopupWindow. It is matched only inside the RESULT_OK
     * branch of onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;

    /**
     * Matched in onRequestPermissionsResult to update writepermiss and photopermiss.
     */
    private static final int SDK_PERMISSION_REQUEST = 333333;
    private RecyclerView rcvImg;
    private ArrayList<String> dragImages = new ArrayList<>();
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * The same instance is handed to PostArticleImgAdapter in initRcv, so each change here
     * followed by notifyDataSetChanged redraws the grid. Entries are local paths or URLs, and the
     * add tile (plusPath) sits last while there is room. Checks of the form size() > 1 therefore
     * mean at least one real attachment next to the tile. The video, voice and file flows replace
     * the tile, leaving exactly one entry.
     */
    private List<String> files = new ArrayList<>();
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    private TextView tv;
    private AlertDialog alertDialog;
    private String plusPath;
    private ItemTouchHelper itemTouchHelper;
    private Context mContext;
    @BindView(R.id.bt_audio)
    Button btAudio;
    @BindView(R.id.addlayout)
    LinearLayout addLayout;//定位布局
    @BindView(R.id.voice_layout)
    LinearLayout voicelayout;

    @BindView(R.id.tv_addr)
    TextView tvAddr;

    /**
     * Set from the recorder or picker result before getvideo runs. It is later used to play the
     * video on tap and is uploaded as the second file of a video post.
     */
    private String vediopath;
    /**
     * Built by getvideo. The video send branch reads the thumbnail path from it, so a video must
     * pass through getvideo before it can be sent.
     */
    private VedioEntity vedioEntity;
    private ImageEntity upload;
    /**
     * First path returned by the file picker. It is uploaded when filetype is 4.
     */
    private String cfilepath;
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * lat, lng and addrtext come from the location screen result (request 104). sendCircle sends
     * them only when addrtext is non-empty.
     */
    private double lat;
    private double lng;
    private String addrtext;

    /**
     * Both flags start true, so taps are allowed until onRequestPermissionsResult reports a
     * denial.
     */
    private boolean writepermiss = true;//文件读写权限
    private boolean photopermiss = true;//相机权限
    private MediaRecorder mediaRecorder = null;//录音
    /**
     * times is secondtwo minus secondone in milliseconds. A clip under 1000 ms is rejected as too
     * short.
     */
    private float times = 0;  //录音的时间
    private long secondone = 0;  //开始的时间
    private long secondtwo = 0;  //结束的时间
    /**
     * Set true only after MediaRecorder.start() succeeds. The release path then calls stop() only
     * on a recorder that actually started.
     */
    private boolean isrecoding = false;//是否正在录制
    /**
     * Stays 0 until a type is chosen in showdialog. sendCircle receives it as the string typecall,
     * for example "1" for images.
     */
    private int filetype = 0;// 1图片 2视频，3 语音 4文件
    private int choseposition;//选中items下标
    private Dialog audioDialog;
    /**
     * Touch Y positions relative to btAudio. A newy below 0 means the finger has moved above the
     * button's top edge, which cancels the recording.
     */
    private float oldy, newy;

    private ImageView mImageView;
    private TextView mTimeTv;
    private TextView mTitleTv;
    /**
     * Reset in showAudioDialog, so the time label counts from when the dialog appears.
     */
    private long mStartTime;

    /**
     * Temporary .amr file created by recorder_Media. The voice send branch uploads it.
     */
    private File audioFile;// 录音文件
    private ObtainDecibelThread mthread;
    private Handler mVolumeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, so getevent stops receiving posts once the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets up views and the initial list, then wires the send button. The button starts disabled
     * at half alpha. afterTextChanged, a finished image compression, a kept recording, a video
     * frame or a picked file enables it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        initData();
        ok.setVisibility(View.VISIBLE);
        ok.setAlpha(0.5f);
        ok.setEnabled(false);
        ok.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View view) {
                // Rejects the post only when the text is blank and the list is completely empty.
                // Because the add tile is normally present, a text-only post falls through to the
                // last branch instead.
                if (StringUtils.isEmpty(etContent.getText().toString().trim()) & files.size() == 0) {
                    showToast("发布的内容不能为空");
                } else if (files.size() > 1) {
                    showProgress("正在发布");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (filetype == 1) {
                                List<File> list = new ArrayList<>();
                                for (int i = 0; i < files.size(); i++) {
                                    // Skips the add tile so that only real image files are
                                    // uploaded.
                                    if (!files.get(i).contains("android.resource://")) {
                                        File file = new File(files.get(i));
                                        list.add(file);
                                    }
                                    Log.i("info", "filepath===" + files.get(i));
                                }
                                // HttpAssist.upload is handled as returning null on failure. On
                                // success its data info holds one URL per uploaded image.
                                upload = HttpAssist.upload(list);

                                StringBuffer imagebuffer = new StringBuffer("");
                                if (upload == null) {
                                    Log.i("info", "图片上传失败");
                                    hideProgress();
                                    showToast("图片上传失败");
                                    return;
                                } else {
                                    List<String> info = upload.getData().getInfo();
                                    // Joins the returned URLs with commas. For example
                                    // ["a","b","c"] gives "a,b,c" and a single ["a"] gives "a"
                                    // with no separator.
                                    for (int i = 0; i < info.size(); i++) {
                                        imagebuffer.append(info.get(i));
                                        if (info.size() > 1) {
                                            if (i != (info.size() - 1)) {
                                                imagebuffer.append(",");
                                            }
                                        }
                                    }
                                    // Publishes with the joined image URLs as urls and filetype as
                                    // typecall; the other slots are empty.
                                    sendCircle(imagebuffer.toString(), "", "", "", "" + filetype, "");
                                }
                            }
                        }
                    }).start();
                } else if (files.size() == 1 && (!files.get(0).contains("android.resource://"))) {
                    // Video posts need two chained uploads. The thumbnail frame goes first, and
                    // only its success callback starts the video upload. sendCircle then gets the
                    // thumbnail URL as urls and the video URL as extraurl.
                    if (filetype == 2) {
                        try {
                            showProgress("正在提交");
                            String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            File file = new File(vedioBitmappath);
                            Map<String, RequestBody> map = new HashMap<>();
                            // Multipart part keyed by PGService.parseMapKey with field
                            // "fileUpload" and the file's own name. The other upload branches
                            // build their parts the same way.
                            map.put(PGService.parseMapKey("fileUpload", file.getName()), PGService.parseRequestBody(file));
                            PGService.getInstance().uploadfiles(map).subscribe(new AbsAPICallback<ImageItemEntity>() {
                                @Override
                                protected void onResultError(ApiException ex) {
                                    Log.i(TAG, "onResultError: ", ex);
                                    hideProgress();
                                    showToast("上传失败");
                                }

                                @Override
                                public void onNext(ImageItemEntity entity) {
                                    if (entity != null) {
                                        List<String> info1 = entity.getInfo();
                                        if (info1.size() > 0) {
                                            // Captured here so the nested video-upload callback
                                            // can pass it to sendCircle.
                                            String imgurl = info1.get(0);
                                            Map<String, RequestBody> map = new HashMap<>();
                                            File file = new File(vediopath);
                                            map.put(PGService.parseMapKey("fileUpload", file.getName()), PGService.parseRequestBody(file));
                                            PGService.getInstance().uploadfiles(map).subscribe(new AbsAPICallback<ImageItemEntity>() {
                                                @Override
                                                protected void onResultError(ApiException ex) {
                                                    Log.i(TAG, "onResultError: ", ex);
                                                    hideProgress();
                                                    showToast("上传失败");
                                                }

                                                @Override
                                                public void onNext(ImageItemEntity entity) {
                                                    Log.i(TAG, "onNext: " + "视频文件" + entity);
                                                    if (entity != null) {
                                                        // An empty info list is treated the same as a failed
                                                        // upload.
                                                        List<String> apkurl = entity.getInfo();
                                                        if (apkurl.size() > 0) {
                                                            hideProgress();
                                                            sendCircle(imgurl, apkurl.get(0), "", "", "" + filetype, "");
                                                        } else {
                                                            hideProgress();
                                                            showToast("上传失败");
                                                        }
                                                    } else {
                                                        hideProgress();
                                                        showToast("上传失败");
                                                    }
                                                }
                                            });
                                        } else {
                                            hideProgress();
                                            showToast("上传失败");
                                        }

                                    } else {
                                        hideProgress();
                                        showToast("上传失败");
                                    }

                                    Log.i(TAG, "onNext: " + "图片" + (entity != null ? entity.getInfo() : null));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (filetype == 3) {
                        showProgress("正在提交");
                        Map<String, RequestBody> map = new HashMap<>();
                        map.put(PGService.parseMapKey("fileUpload", audioFile.getName()), PGService.parseRequestBody(audioFile));
                        PGService.getInstance().uploadfiles(map).subscribe(new AbsAPICallback<ImageItemEntity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                showToast("上传失败");
                            }

                            @Override
                            public void onNext(ImageItemEntity entity) {
                                if (entity != null) {
                                    if (entity.getInfo().size() > 0) {
                                        // sendCircle only subscribes to the publish request, so
                                        // the progress is hidden here before that request
                                        // finishes.
                                        sendCircle(entity.getInfo().get(0), entity.getInfo().get(0), "", "", "" + filetype, "");
                                        hideProgress();
                                    } else {
                                        hideProgress();
                                        showToast("上传失败");
                                    }

                                } else {
                                    hideProgress();
                                    showToast("上传失败");
                                }
                            }
                        });
                    } else if (filetype == 4) {
                        showProgress("正在你提交");
                        File file = new File(cfilepath);
                        Map<String, RequestBody> map = new HashMap<>();
                        map.put(PGService.parseMapKey("fileUpload", file.getName()), PGService.parseRequestBody(file));
                        PGService.getInstance().uploadfiles(map).subscribe(new AbsAPICallback<ImageItemEntity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                showToast("上传失败");
                            }

                            @Override
                            public void onNext(ImageItemEntity entity) {
                                if (entity != null) {
                                    if (entity.getInfo().size() > 0) {
                                        // Progress stays visible here. The onResultError and
                                        // non-null onNext callbacks in sendCircle hide it.
                                        sendCircle(entity.getInfo().get(0), entity.getInfo().get(0), "", "", "" + filetype, "");
                                    } else {
                                        hideProgress();
                                        showToast("上传失败");
                                    }

                                } else {
                                    hideProgress();
                                    showToast("上传失败");
                                }
                            }
                        });
                    }
                } else {
                    // Text-only post: no URLs and typecall "0". It is reached when the only entry
                    // left is the add tile.
                    sendCircle("", "", "", "", "0", "");
                }
            }
        });
    }

    private void initView() {
        // Registers for getevent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rcvImg = (RecyclerView) findViewById(R.id.rcv_img);
        tv = (TextView) findViewById(R.id.tv);
        etContent.addTextChangedListener(this);
        initRcv();
    }

    /**
     * Asks for storage and camera permissions, then seeds files with the add tile. The list
     * therefore starts as [plusPath], so the first tap opens the type dialog.
     */
    private void initData() {
        getPersimmions();
        mContext = getApplicationContext();
        plusPath = "android.resource://" + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131231005";
        files.add(plusPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(String message) {
        if (message.contains("删除图片")) {
            String[] splits = message.split("_");
            int i = Integer.parseInt(splits[1]);
            files.remove(i);
            if (!files.get(files.size() - 1).contains("android.resource://")) {
                files.add(plusPath);
            }
            postArticleImgAdapter.notifyDataSetChanged();
        }
    }

    // 显示语音录入动画
    private void showAudioDialog() {
        //加载语音录入布局
        this.audioDialog = new Dialog(this, R.style.recordbutton_alert_dialog);
        mStartTime = System.currentTimeMillis();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        this.mImageView = (ImageView) view.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        this.mTimeTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        this.mTitleTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        this.audioDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.audioDialog.show();
    }

    /**
     * Dismisses the dialog from showAudioDialog. It is only called after a press has shown one.
     */
    private void hintAudioDialog() {
        this.audioDialog.dismiss();
    }


    /**
     * Configures the recorder in the order MediaRecorder requires: source, then output format,
     * then encoder, then output file, prepare and start. If an IOException occurs, isrecoding
     * stays false and no clip is produced.
     */
    public void recorder_Media() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);//音频输入源
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//设置输出格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频的编码
        File savedir = new File(FileSaveUtil.voice_dir);
        savedir.mkdirs();
        //创建一个临时的音频输出文件
        try {
            // Creates a uniquely named file with prefix "recording" and suffix ".amr" in
            // FileSaveUtil.voice_dir, which mkdirs created just before.
            audioFile = File.createTempFile("recording", ".amr",savedir);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            isrecoding = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the four-column grid over files, the location row, the press-and-hold voice button
     * and item taps.
     */
    private void initRcv() {
        postArticleImgAdapter = new PostArticleImgAdapter(this, files);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rcvImg.setLayoutManager(staggeredGridLayoutManager);
        rcvImg.setAdapter(postArticleImgAdapter);
        //定位点中相关操作
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "freed");
                // LocationActivity returns the address parts that onActivityResult reads under
                // request code 104.
                startActivityForResult(LocationActivity.class, 104);
            }
        });

        // Created on the thread running initViews. Its messages are therefore handled on that
        // thread's looper, which lets ObtainDecibelThread update views through it.
        mVolumeHandler = new ShowVolumeHandler();

        //        录音的点击事件
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts recording and the ticker. Move only updates the hint text depending
                // on whether the finger is above the button. Up and cancel stop everything, then
                // either drop the clip or turn it into the single voice entry.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下操作
                        oldy = event.getY();
                        newy = oldy;
                        Log.i(TAG, "onTouch: " + oldy);
                        recorder_Media();
                        secondone = System.currentTimeMillis();
                        btAudio.setBackgroundResource(R.drawable.button_recording);
                        btAudio.setText("松开 发送");
                        showAudioDialog();
                        mthread = new ObtainDecibelThread();
                        mthread.start();
                        Log.i(TAG, "onTouch: 开始录制");
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        newy = event.getY();
                        if (newy < 0) {
                            mTitleTv.setText("松开取消发送");
                            btAudio.setText("松开 取消");
                        } else {
                            mTitleTv.setText("正在录制，松开发送");
                            btAudio.setText("松开 发送");
                        }
                        Log.i(TAG, "onTouch: " + oldy + "==" + newy);
                        break;
                    case MotionEvent.ACTION_UP://抬起
                    case MotionEvent.ACTION_CANCEL://取消
                        // The dialog and ticker are stopped first, so the UI resets even if
                        // stopping the recorder throws below.
                        hintAudioDialog();
                        if (mthread != null) {
                            mthread.exit();
                            mthread = null;
                        }
                        btAudio.setBackgroundResource(R.color.nomal_color);
                        btAudio.setText(getResources().getString(R.string.normal));
                        Log.i(TAG, "onTouch: 录制结束");
                        //停止语音录入
                        //获取录入的时间
                        try {
                            if (isrecoding) {
                                // MediaRecorder.stop() throws a RuntimeException when no valid
                                // audio was captured. The catch below reports that as too short.
                                mediaRecorder.stop();//停止录音
                                isrecoding = false;
                            }
                            mediaRecorder.release();
                            //小于0 不执行发送操作
                            if (newy < 0) {
                                return true;
                            }
                            mediaRecorder = null;
                            secondtwo = System.currentTimeMillis();
                            // For example, a press held from 10000 to 11500 ms gives 1500 and is
                            // kept, while 800 shows the too-short toast.
                            times = secondtwo - secondone;
                            if (times < 1000) {
                                showToast("录音时间太短");
                                break;
                            }
                            ok.setEnabled(true);
                            ok.setAlpha(1f);
                            voicelayout.setVisibility(View.VISIBLE);
                            rcvImg.setVisibility(View.INVISIBLE);
                            // Swaps the add tile for a fixed URL entry. Starting from [tile], the
                            // insert gives [url, tile] and the removal of index 1 leaves [url],
                            // which the single-entry voice branch of the send button expects.
                            files.add(0, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1581615108501&di=d420fb6c42a69a5e982b5b442280ce76&imgtype=0&src=http%3A%2F%2Fbpic.588ku.com%2Felement_origin_min_pic%2F01%2F30%2F57%2F91573b1a6726482.jpghttps://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1581615108501&di=d420fb6c42a69a5e982b5b442280ce76&imgtype=0&src=http%3A%2F%2Fbpic.588ku.com%2Felement_origin_min_pic%2F01%2F30%2F57%2F91573b1a6726482.jpg");
                            files.remove(1);
                            postArticleImgAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            showToast("录音时间太短");
                        }
                }
                return true;
            }
        });

        // Checks the permissions before any picking. Tapping the tile either adds more images or
        // opens the type dialog; tapping an attachment previews images or plays the video.
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (!photopermiss) {
                    getPersimmions();
                    showToast("请先允许本应用获取相机权限！");
                    return;
                }

                if (!writepermiss) {
                    getPersimmions();
                    showToast("请先允许本应用读取文件权限！");
                    return;
                }
                String url = files.get(vh.getAdapterPosition());

                if (url.contains("android.resource://")) {
                    if (files.size() >= 2) {
                        // Room left counts the tile as a slot. For example [a, tile] gives 10 - 2
                        // = 8, and a fresh [tile] from the type dialog gives 9, which matches the
                        // nine-image cap.
                        ToolsUtils.chosePics(PostImagesActivity.this, CHOSE_PICS, 10 - files.size(), false, true);
                    } else {
                        // Only the tile is present, so no type has been picked yet; the dialog
                        // chooses one.
                        showdialog();
                    }
                } else {
                    if (filetype == 1) {
                        List<String> lis = new ArrayList<>();
                        for (int i = 0; i < files.size(); i++) {
                            if (!files.get(i).contains("android.resource://")) {
                                lis.add(files.get(i));
                            }
                        }
                        // The tile is always last, so each image's index in lis equals its adapter
                        // position and the tapped position can be passed directly.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(rcvImg.getMeasuredWidth(), rcvImg.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(PostImagesActivity.this, lis, vh.getAdapterPosition(), imageSize, 1);
                    } else if (filetype == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", vediopath);
                        startActivity(PlayActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    /**
     * Type chooser. Each option sets filetype, tells the adapter where needed and starts its flow.
     * The voice option only reveals the record button; the recording itself happens in its touch
     * listener.
     */
    private void showdialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this, R.style.UIAlertViewStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.circle_post_type_layout, null);
        TextView type1 = (TextView) inflate.findViewById(R.id.type1);
        TextView type2 = (TextView) inflate.findViewById(R.id.type2);
        TextView type3 = (TextView) inflate.findViewById(R.id.type3);
        TextView type4 = (TextView) inflate.findViewById(R.id.type4);
        builer.setView(inflate);
        final AlertDialog dialog = builer.create();
        dialog.show();
        // Fixes the dialog width at 300 dp converted to pixels.
        dialog.getWindow().setLayout(DensityUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filetype = 1;//图片
                postArticleImgAdapter.setFiletype(filetype);
                dialog.dismiss();
                ToolsUtils.chosePics(PostImagesActivity.this, CHOSE_PICS, 10 - files.size(), false, true);
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filetype = 2;//视频
                dialog.dismiss();
                postArticleImgAdapter.setFiletype(filetype);
                showPopupWindow(PostImagesActivity.this, R.layout.layout_pp);
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filetype = 3;//语音
                dialog.dismiss();
                btAudio.setVisibility(View.VISIBLE);//显示语音
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                filetype = 4;//文件
                filepickerchose();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (data != null && requestCode == CHOSE_PICS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                Log.i(TAG, "onActivityResult: " + images.toString());
                if (images.size() > 0) {
                    try {
                        for (int i = 0; i < images.size(); i++) {
                            String originalPath = images.get(i).path;
                            final File file = new File(originalPath);
                            boolean exists = file.exists();
                            Log.i(TAG, "onActivityResult: " + exists);
                            Log.i("info", "选择的图片路劲==" + originalPath);
                            if (file.exists()) {
                                // Luban compresses each existing file asynchronously. Each
                                // onSuccess appends one path, so images arrive one at a time, and
                                // a failed compression (empty onError) adds nothing.
                                Luban.with(this)
                                        .load(file)
                                        .setCompressListener(new OnCompressListener() { //设置回调
                                            @Override
                                            public void onSuccess(File mfile) {
                                                long length = mfile.length();
                                                Log.i("info", "文件长度2==" + length);
                                                // Moves the tile behind the new path and re-adds it
                                                // only while the list is under nine. For example,
                                                // eight images plus the tile become nine images with
                                                // no tile when the ninth arrives, which caps images
                                                // at nine.
                                                if (files.get(files.size() - 1).contains("android.resource://")) {
                                                    files.remove(files.size() - 1);
                                                }
                                                String compressionpath = mfile.getPath();
                                                files.add(compressionpath);
                                                if (files.size() < 9) {
                                                    files.add(plusPath);
                                                }

                                                postArticleImgAdapter.notifyDataSetChanged();
                                                if (files.size() > 1) {
                                                    ok.setEnabled(true);
                                                    ok.setAlpha(1f);
                                                } else {
                                                    ok.setEnabled(false);
                                                    ok.setAlpha(0.5f);
                                                }
                                            }

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }
                                        }).launch();
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onActivityResult: e", e);
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_RECORD_VIDEO) {
                // RESULT_OK alone enters this branch, so data is read without a null check here.
                vediopath = data.getStringExtra("intent_extra_video_path");
                getvideo();
            }
        } else if (requestCode == 104) {
            if (data != null) {
                String dis = data.getStringExtra("dis");
                String ste = data.getStringExtra("ste");
                String stenum = data.getStringExtra("stenum");
                String poi = data.getStringExtra("poi");
                // Longitude is read from the extra named "lut"; both default to 0 when absent.
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lut", 0);
                StringBuffer addressbuffer = new StringBuffer("");
                // Joins dis, ste, stenum and poi in that order with no separator, skipping empty
                // ones. For example "A", "", "3", "B" gives "A3B".
                if (!dis.equals("")) {
                    addressbuffer.append(dis);
                }
                if (!ste.equals("")) {
                    addressbuffer.append(ste);
                }
                if (!stenum.equals("")) {
                    addressbuffer.append(stenum);
                }
                if (!poi.equals("")) {
                    addressbuffer.append(poi);
                }
                addrtext = addressbuffer.toString();
                tvAddr.setText(addrtext);
            }
        } else if (requestCode == 1231 && data != null) {
            ArrayList<Media> mSelectMediaList = data.getParcelableArrayListExtra("select_result");
            // Each selected item replaces vediopath and runs getvideo. The picker was opened with
            // max_select_count 1.
            for (int i = 0; i < mSelectMediaList.size(); i++) {
                String path = mSelectMediaList.get(i).path;
                vediopath = path;
                getvideo();
            }
        }
    }

    /**
     * 获取视频第一帧图片
     */
    private void getvideo() {
        // Grabs a frame with MediaMetadataRetriever, writes it next to the external storage root,
        // records path, duration and frame path in vedioEntity, and puts the frame path in place
        // of the tile.
        String packageName = getPackageName();
        File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
        File sddir = new File(sdCardDir + "/" + packageName);
        if (!sddir.exists()) {
            sddir.mkdir();
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(vediopath);
        // 获得视频时长
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String vediorealpath = vediopath.substring(0, vediopath.lastIndexOf("/"));
        long time = System.currentTimeMillis();
        // The file name is the current time in milliseconds, so successive frames get distinct
        // names; any file already at that path is deleted first.
        String jpgFilename = time + ".jpg";
        String bitmapPath = sdCardDir + "/" + jpgFilename;
        File file = new File(bitmapPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存" + file.getPath());
            vedioEntity = new VedioEntity();
            vedioEntity.setVedioPath(vediopath);
            vedioEntity.setVedioSize(Integer.parseInt(duration));
            vedioEntity.setVedioBitmappath(bitmapPath);
            try {
                // 第一帧
                files.add(0, bitmapPath);
                files.remove(1);
                // getvideo is called from onActivityResult, so runOnUiThread runs this immediately
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postArticleImgAdapter.notifyDataSetChanged();
                        hideProgress();
                        ok.setEnabled(true);
                        ok.setAlpha(1f);
                    }
                });
            } catch (Exception error) {
                error.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            showToast("视频路径获取失败");
            e.printStackTrace();
        } catch (IOException e) {
            showToast("视频路径获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_post_images;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Confirms leaving with unsaved content. alertDialog is stored so the button listeners can
     * dismiss it.
     */
    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.outedit);
        builder.setPositiveButton(R.string.backto, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog buttons exist only after show(), so the color is set here.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red5));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not key repeats. Leaving is immediate when the
        // text is blank and the list holds at most the tile.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("".equals(etContent.getText().toString().trim()) && files.size() <= 1) {
                finish();
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.pre_v_back})
    public void onViewClicked() {
        if ("".equals(etContent.getText().toString().trim()) && files.size() <= 1) {
            finish();
        } else {
            showBackDialog();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean b = "".equals(etContent.getText().toString().trim());
        //有内容才能发表
        if ((!b) | (files.size() > 1)) {
            ok.setEnabled(true);
            ok.setAlpha(1f);
        } else {
            ok.setEnabled(false);
            ok.setAlpha(0.5f);
        }
    }

    /**
     * @param urls        说说上传的图片
     * @param extraurl    其他类型的上传
     */
    private synchronized void sendCircle(String urls, String extraurl, String videoimgurl, String type, String typecall, String size) {
        if (!TextUtils.isEmpty(addrtext)) {
            type = lat + "";
            videoimgurl = lng + "";
            size = addrtext;
        }
        PGService.getInstance().postcircle(urls, App.getInstance().myuserid, etContent.getText().toString(), size, type, videoimgurl, typecall, extraurl).subscribe(new AbsAPICallback<SendCircleEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast("发布失败");
                hideProgress();
            }

            @Override
            public void onNext(SendCircleEntivity entivity) {
                if (entivity != null) {
                    showToast("发布成功");
                    EventBus.getDefault().post("发布成功");
                    hideProgress();
                    hideProgress();
                    finish();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 存储权限
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 相机权限
            addPermission(permissions, Manifest.permission.CAMERA);
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // A permission is queued whenever it is not granted.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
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

    //申请权限回调
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions start as granted, so one missing from the result arrays counts as
        // granted. For example, if only CAMERA was requested and denied, writepermiss becomes true
        // and photopermiss false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Fill with actual results from user
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                //判断是否有文件读写权限
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    writepermiss = false;
                } else {
                    writepermiss = true;
                }
                //判断是否有相机权限
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    photopermiss = false;
                } else {
                    photopermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens a file picker rooted at /mnt and filtered by the listed extensions. An image extension
     * goes through PictureUtil scaling, rotation and conversion and leaves files unchanged. Any
     * other extension swaps the tile for a fixed URL entry so the file send branch can run.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".apk", ".mp3", ".mp4", ".pdf", ".db"};
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        //设置标题
        dialog.setTitle("选择文件");
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));//自定义按钮
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] paths) {
                if (paths != null && paths.length > 0) {
                    cfilepath = paths[0];
                    Log.i("info", "选择的文件路径==" + cfilepath);
                    try {
                        String filesubstring = paths[0];
                        // Takes the text after the last dot, lowercased; for example "Doc.PDF"
                        // gives "pdf". With no dot, lastIndexOf returns -1 and the whole path is
                        // used.
                        String substring = filesubstring.substring(filesubstring.lastIndexOf(".") + 1, filesubstring.length()).toLowerCase();
                        if (substring.equals("jpg") || substring.equals("gif") || substring.equals("png") || substring.equals("jpeg") || substring.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap smallBitmap = PictureUtil.getSmallBitmap(paths[0]);
                            Bitmap bitmap = PictureUtil.reviewPicRotate(smallBitmap, paths[0]);
                            File file = PictureUtil.bitmapToFileJPG(bitmap, paths[0]);
                            if (file.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // For a non-image file, a fixed URL takes index 0 and the tile
                                    // is removed, both on the UI thread through runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            files.add(0, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1581312197735&di=9a46f21495175b2aa6e554c131df3da8&imgtype=jpg&src=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D284900675%2C217979664%26fm%3D214%26gp%3D0.jpg");
                                            // From [tile] the insert and the removal of index 1
                                            // leave a single entry, the same swap the voice flow
                                            // uses.
                                            files.remove(1);
                                            ok.setEnabled(true);
                                            ok.setAlpha(1f);
                                            postArticleImgAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        showToast("文件选择失败");
                    }
                }
            }
        });
    }


    // 图片音量大小控制
    class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Volume_What_100:
                    int volumeValue = (Integer) msg.obj;
                    setLevel(volumeValue);
                    break;
                case Time_What_101:
                    // Formats elapsed time as mm:ss. For example 75 s gives mi 1 and ms 15, shown
                    // as "01:15", and 5 s shows "00:05". From 60 minutes on, no branch matches and
                    // the label stops changing.
                    long mSeconds = System.currentTimeMillis() - mStartTime;
                    int s = (int) (mSeconds / 1000);
                    int ms = s % 60;
                    int mi = s / 60;
                    if (mi < 10) {
                        if (ms < 10) {
                            mTimeTv.setText("0" + mi + ":" + "0" + ms);
                        } else {
                            mTimeTv.setText("0" + mi + ":" + ms);
                        }
                    } else if (mi >= 10 && mi < 60) {
                        if (ms < 10) {
                            mTimeTv.setText(mi + ":" + "0" + ms);
                        } else {
                            mTimeTv.setText(mi + ":" + ms);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Ticker started on each press. About every 200 ms it sends a 101 time message while it is
     * running and a recorder exists.
     */
    private class ObtainDecibelThread extends Thread {
        private volatile boolean running = true;

        public void exit() {
            // volatile so the touch thread's write is seen by the loop without locking.
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecked after the sleep, so an exit during the 200 ms wait stops the loop
                // before it sends another message.
                if (mediaRecorder == null || !running) {
                    break;
                }
                mVolumeHandler.sendEmptyMessage(Time_What_101);
            }
        }
    }

    /**
     * Maps the level linearly onto the drawable's 0–10000 level scale. 0 gives 4000, 45 gives
     * 45*6000/90 + 4000 = 7000 and 90 gives 10000, all in integer math.
     */
    private void setLevel(int level) {
//        计算音量
        if (mImageView != null) {
            mImageView.getDrawable().setLevel(level * 6000 / 90 + 4000);
        }
    }


    /**
     * Sets the whole window's alpha. showPopupWindow dims it to 0.6 and its dismiss listener
     * restores 1.0.
     */
    public static void setBackgroundAlpha(AppCompatActivity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Bottom popup with two video sources: record through VideoInputActivity under request 5230,
     * or pick through PickerActivity under request 1231. A focusable popup with a background
     * drawable can be dismissed by an outside touch or back, and either way the dismiss listener
     * restores the window alpha.
     */
    private void showPopupWindow(Context context, @LayoutRes int resource) {
        View contentview = View.inflate(context, resource, null);
        final PopupWindow popupWindow = new PopupWindow(contentview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation((View) findViewById(R.id.boot), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(PostImagesActivity.this, 1.0f);
            }
        });
        TextView tv_p = (TextView) contentview.findViewById(R.id.tv_p);    //设置拍摄按钮的回调函数
        tv_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                VideoInputActivity.startActivityForResult(PostImagesActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
            }
        });
        TextView tv_c = (TextView) contentview.findViewById(R.id.tv_c);    //设置选择视频按钮的回调函数
        tv_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, PickerActivity.class);
                // Picker extras: select mode 102 and at most one item, so the 1231 result carries
                // a single media path.
                intent.putExtra("select_mode", 102);
                intent.putExtra("max_select_size", 188743680L);
                intent.putExtra("max_select_count", 1);
                PostImagesActivity.this.startActivityForResult(intent, 1231);
            }
        });
    }

}
