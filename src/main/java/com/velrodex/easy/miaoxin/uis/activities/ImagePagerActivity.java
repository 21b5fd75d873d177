/*
 * Full-screen image pager that shows a list of image URLs, optionally framed by a feed post's
 * date, text, like count and comment count. Launch extras are read by getIntentData and initViews
 * into one URL list, which the nested adapter copies and renders with Glide as one PhotoView page
 * per URL. Long-pressing a page downloads the original on a worker thread, tries to read a QR code
 * from it, and posts an EventCode that getResult turns into a save or scan dialog. Plain String
 * events on the same bus close the screen and report download results through onFinish. The
 * activity registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.EventCode;
import com.velrodex.easy.miaoxin.entities.FeedPraisesEntity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.MyDialog;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览pager
 *
 */
public class ImagePagerActivity extends BaseSwipeBackActivity {

    /**
     * 图片url地址数组
     **/
    public static final String INTENT_IMGURLS = "imgurls";
    /**
     * 要显示第几张图片
     **/
    public static final String INTENT_POSITION = "position";
    /**
     * 原始图片大小，可选
     **/
    public static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Optional int mode read in getIntentData: 1 shows the delete controls, 21 shows the change
     * text, and any other value, including the default 0, shows neither.
     */
    public static final String INTENT_TAG = "tag";
    /**
     * 引导小圆点view集合
     **/
    private List<View> guideViewList = new ArrayList<>();

    /**
     * Size given to each page's centered placeholder view. It comes from the launch extras, or is
     * replaced by screen width and screen height minus 95dp when a feed post is shown.
     */
    public ImageSize imageSize;
    /**
     * textview指示当前第几张
     **/
    private TextView mTvSize;

    @Override
    public int getContentViewId() {
        return R.layout.activity_imagepager;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Keeps its own copy of the URLs, so removing an entry here does not touch the activity's
     * imgUrls list; each page view is also its own key.
     */
    private static class ImageAdapter extends PagerAdapter {

        /**
         * Never null, so the null branch in getCount is not reached; entries are only added by
         * appending in setDatas.
         */
        private List<String> datas = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private ImageSize imageSize;

        /**
         * Reassigned on every instantiateItem call, so it only refers to the placeholder of the
         * most recently built page.
         */
        private ImageView smallImageView = null;


        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends instead of replacing, so calling it twice would list every URL twice; a null
         * list is ignored.
         */
        public void setDatas(List<String> imgUrls) {
            if (imgUrls != null) {
                this.datas.addAll(imgUrls);
            }
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Builds one page: inflates the item layout, which must be a FrameLayout because it is
         * cast to one, then stacks an optional placeholder and a centered spinner over the
         * PhotoView, starts the Glide load and wires long-press and tap. Both listener callbacks
         * hide the spinner and return false, so Glide still applies the loaded drawable or the
         * error image itself.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
                    false);
            if (imageLayout != null) {
                PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
                String imgurl = datas.get(position);

                // The placeholder exists only when a size was supplied; for example, a 300x200
                // ImageSize gives a 300x200 center-cropped view centered in the page.
                if (imageSize != null) {
                    smallImageView = new ImageView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                    params.gravity = Gravity.CENTER;
                    smallImageView.setLayoutParams(params);
                    smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((FrameLayout) imageLayout).addView(smallImageView);
                }

                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                loading.setLayoutParams(params);
                ((FrameLayout) imageLayout).addView(loading);

                // RESOURCE caches the decoded, transformed image on disk rather than the source
                // bytes. thumbnail(0.1f) first shows a copy at one tenth of the target size while
                // the full load continues.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.load_error).dontAnimate();

                loading.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext()).load(imgurl).apply(options).thumbnail(0.1f)
                        .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);

                // Records the URL in the shared static choseimgurl, which the save dialog reads
                // later. The slow work runs off the main thread because future.get() blocks until
                // Glide has the full-size file on disk.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        choseimgurl = imgurl;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    FutureTarget<File> future = Glide.with(context)
                                            .load(imgurl)
                                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                    File cacheFile = future.get();
                                    // A null Result means no QR code was found. Either way an
                                    // EventCode is posted, so getResult opens a dialog: code "1"
                                    // carries the decoded text and "0" carries an empty one.
                                    Result bitmap = decodeBarcodeRGB(cacheFile.getPath());
                                    if (bitmap != null){
                                        Log.i("ImagePagerActivity", "run: "+bitmap.getText()+"\n");
                                        EventBus.getDefault().post(new EventCode("1",bitmap.getText()));
                                    }else {
                                        EventBus.getDefault().post(new EventCode("0", ""));
                                    }
                                } catch (InterruptedException e) {
                                    // Interrupted or failed downloads are reported as code "0",
                                    // which still opens the dialog with the save option.
                                    EventBus.getDefault().post(new EventCode("0", ""));
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    EventBus.getDefault().post(new EventCode("0", ""));
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        return true;
                    }
                });
                // A single tap posts the plain string "finish", which onFinish turns into closing
                // the activity.
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        Log.i("info", "=========点击了");
                        EventBus.getDefault().post("finish");
                    }
                });


                // Index 0 places the new page beneath any views already in the container. The page
                // view itself is returned as the key that isViewFromObject compares against.
                view.addView(imageLayout, 0);
            }
            return imageLayout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged,
         * which is what lets a deleted image disappear from view.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 启动图片浏览器
     *
     * @param context        当前的context
     * @param imgUrls        图片url地址集合
     * @param position       指定显示第几张图片
     * @param imageSize      点击的图片的属性，如宽、高等，可为空
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        // Copies imgUrls into a new ArrayList because the extra needs that type, so a null list
        // throws here. When imageSize is null and no feed post is passed, the adapter adds no
        // placeholder views.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    /**
     * 启动图片浏览器
     *
     * @param context        当前的context
     * @param imgUrls        图片url地址集合
     * @param position       指定显示第几张图片
     * @param imageSize      点击的图片的属性，如宽、高等，可为空
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize, int tag) {
        // Same as the four-argument version, but it also sends tag, which is read back as
        // intenttag to choose which controls are shown.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.putExtra(INTENT_TAG, tag);
        context.startActivity(intent);
    }

    private LinearLayout guideGroup;
    private int startPos;
    private ImageAdapter mAdapter;

    @BindView(R.id.delete_layout)
    RelativeLayout deleteLayout;
    @BindView(R.id.tv_change)
    TextView tvChange;
    private int intenttag;  //1 删除图片

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        // This method touches bound views, so ButterKnife must have bound them before it runs.
        // changeposition starts at the launch page so that delete works before any swipe. The URL
        // extra is required, because addAll throws on null.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        changeposition = startPos;
        intenttag = getIntent().getIntExtra(INTENT_TAG, 0);
        if (intenttag == 1) {
            imgDelete.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else if (intenttag == 21) {
            tvChange.setVisibility(View.VISIBLE);
        }
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imgUrls.addAll(stringArrayListExtra);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // circlebean is optional; when it is present, initViews replaces the URL list with the
        // post's own images.
        circleItem = (MyCircleItem.ListBean) getIntent().getSerializableExtra("circlebean");
    }

    /**
     * Handles every bound button. tv_change posts "TTT" for other subscribers before closing. The
     * comment button reads circleItem directly, so it relies on a feed post having been passed.
     */
    @OnClick({R.id.pre_v_back, R.id.parise_layout, R.id.pinglun_layout, R.id.detail_layout, R.id.img_delete, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the post detail only when a post was passed, keyed by its feed id.
            case R.id.detail_layout:

                if (circleItem != null) {
                    String feedid = circleItem.getFeedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("feedid", feedid);
                    startActivity(CirclealldetailActivity.class, bundle);
                }
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tv_change:
                EventBus.getDefault().post("TTT");
                finish();
                break;

            case R.id.img_delete:
                ToolsUtils.showDialog(this, "确认要删除此图片吗?",
                        getResources().getString(R.string.cancel),
                        App.getInstance().getResources().getString(R.string.delete),
                        null,
                        new ToolsUtils.DialogpositiveCLicklistener() {
                            @Override
                            public void onclick() {
                                // remove(int) drops by index, so changeposition must be the
                                // 0-based position of the current page; the pager then rebuilds
                                // through POSITION_NONE.
                                if (mAdapter.getDatas().size()>0){
                                    mAdapter.getDatas().remove(changeposition);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // The counter text has the form current/total. For example, with
                                // "2/3" the string "删除图片_2" is posted so listeners know which
                                // 1-based image went; total 3 is above 1, so the screen stays, and
                                // the counter is reset to "1/2". With "1/1" the activity finishes.
                                String[] split = titleNums.getText().toString().split("/");
                                String s = split[0];
                                String s1 = split[1];
                                EventBus.getDefault().post("删除图片_" + s);
                                Log.i(TAG, "onViewClicked: ==" + s);
                                int ssss = Integer.parseInt(s1);
                                if (ssss <= 1) {
                                    finish();
                                }
                                titleNums.setText("1/"+(ssss-1));

                                showToast("已删除当前图片");
                            }
                        });
                break;

            case R.id.pinglun_layout:
                Bundle bundle = new Bundle();
                bundle.putString("feedid", circleItem.getFeedId());
                bundle.putString("replayid", circleItem.getUserId());
                startActivityForResult(CommentActivity.class, 333, bundle);
                break;
            case R.id.parise_layout:
                //点赞
                if (circleItem != null) {

                    String feedid = circleItem.getFeedId();
                    String txt = btParise.getText().toString();
                    Log.i("info", "====feedid==" + feedid);
                    // The button text holds the like state. When it equals the praise string the
                    // post is not yet liked, so this likes it; otherwise it unlikes. On success
                    // the text, icon and local count flip, and "点赞" is posted for other screens.
                    if (App.getInstance().getResources().getString(R.string.praise).equals(txt)) {
                        PGService.getInstance().getparise(App.getInstance().myuserid, feedid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, "点赞失败");
                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                            btParise.setText(getResources().getString(R.string.cancel));
                                            imgPrasise.setBackgroundResource(R.drawable.parise_ed);
                                            // parise was seeded from the size of the post's praise
                                            // list in initViews, so the count is tracked locally
                                            // without refetching.
                                            parise += 1;
                                            tvParise.setText(parise + "");
                                            EventBus.getDefault().post("点赞");

                                        }
                                    }
                                });


                    } else {
                        // Here the arguments are feed id then user id, the reverse of the order
                        // used for getparise.
                        PGService.getInstance().delparise(feedid, App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, "取消失败");
                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                        btParise.setText(App.getInstance().getResources().getString(R.string.praise));
                                        imgPrasise.setBackgroundResource(R.drawable.parise_nomal);
                                        parise -= 1;
                                        tvParise.setText(parise + "");
                                        EventBus.getDefault().post("点赞");
                                    }
                                });


                    }
                }
                break;
        }
    }

    /**
     * Only request 333, sent by the comment button, together with result 111 counts as a posted
     * comment. The local count is then increased without reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //评论
        if (requestCode == 333 && resultCode == 111) {
            showToast("评论发布成功");
            commems = commems + 1;
            tvComment.setText(commems + "");

        }
    }

    /**
     * 0-based index of the page on screen; onPageSelected updates it and delete uses it.
     */
    private int changeposition;
    private static final String TAG = "ImagePagerActivity";

    /**
     * Reads the screen size and the extras, fills the header and the like/comment bar from a feed
     * post if one was passed, and then builds the adapter. imgUrls and imageSize must be final
     * before setDatas and setImageSize take them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        mTvSize = (TextView) findViewById(R.id.tvsize);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Window_width = wm.getDefaultDisplay().getWidth();
        Window_height = wm.getDefaultDisplay().getHeight();

        getIntentData();

        // The detail link is shown only for the viewer's own post or a friend's post, and userId
        // must parse as a long.
        if (circleItem != null) {
            String userId = circleItem.getUserId();
            ImFriendEntivity myFriendForId = ToolsUtils.getMyFriendForId(Long.parseLong(userId));
            boolean isfri = myFriendForId != null;
            if (userId.equals(App.getInstance().myuserid) | isfri) {
                dtail.setVisibility(View.VISIBLE);
            } else {
                dtail.setVisibility(View.GONE);
            }

            activityTitle.setVisibility(View.VISIBLE);

            String time = circleItem.getCreateTime();
            String feedImgs = circleItem.getFeedImgs();
            String feedText = circleItem.getFeedText();
            List<FeedPraisesEntity> imFeedPraises = circleItem.getImFeedPraises();
            List<?> imFeedComments = circleItem.getImFeedComments();
            // Discards the URLs from the intent and builds the list from the post's
            // comma-separated feedImgs. For example, "u1,u2,u3" gives three pages, a string
            // without commas gives one, and an empty string gives none.
            imgUrls = new ArrayList<>();
            if (!StringUtils.isEmpty(feedImgs)) {
                if (feedImgs.contains(",")) {
                    String[] img = feedImgs.split(",");
                    for (int i = 0; i < img.length; i++) {
                        imgUrls.add(img[i]);
                    }
                } else {
                    imgUrls.add(feedImgs);
                }
            }

            // Overrides any launch size. The placeholder fills the screen width and the height
            // minus 95dp; for example, 1080x1920 px at density 3 gives 1080x1635.
            imageSize = new ImageSize(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) - ScreenUtil.dp2px(95));
            parise = imFeedPraises.size();
            commems = imFeedComments.size();
            tvParise.setText(imFeedPraises.size() + "");
            tvComment.setText(imFeedComments.size() + "");
            // createTime must parse as a long, and the formatted result must contain a space. The
            // part before the space goes to the year view and the part after it to the time view.
            String allTime = TimeUtil.getAllTime(Long.parseLong(time));
            String[] split = allTime.split(" ");
            tvYear.setText(split[0]);
            tvTime.setText(split[1]);
            if (!StringUtils.isEmpty(feedText)) {
                tvtext.setVisibility(View.VISIBLE);
                tvtext.setText(feedText);
            }

            // The post counts as liked if any praise entry's user id equals the current user's.
            // The button text set here is what the praise click tests later.
            boolean ispraise = false;
            if (imFeedPraises.size() > 0) {
                for (int i = 0; i < imFeedPraises.size(); i++) {
                    if (imFeedPraises.get(i).getUserId().equals(App.getInstance().myuserid)) {
                        ispraise = true;
                        break;
                    }
                }
            }

            if (ispraise) {
                btParise.setText(getResources().getString(R.string.cancel));
                imgPrasise.setBackgroundResource(R.drawable.parise_ed);
            } else {
                btParise.setText(App.getInstance().getResources().getString(R.string.praise));
                imgPrasise.setBackgroundResource(R.drawable.parise_nomal);
            }
        }


        mAdapter = new ImageAdapter(this);
        mAdapter.setDatas(imgUrls);
        mAdapter.setImageSize(imageSize);
        pager.setAdapter(mAdapter);
        // Page changes keep both counters and changeposition in step. The total comes from the
        // adapter, so it shrinks after deletes.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: ==" + position);
                changeposition = position;
                titleNums.setText(position + 1 + "/" + mAdapter.getCount());
                mTvSize.setText(position + 1 + "/" + mAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

        });
        // The counters are set directly for the start page, using the size of imgUrls, which
        // matches the adapter's copy at this point.
        pager.setCurrentItem(startPos);
        titleNums.setText(startPos + 1 + "/" + imgUrls.size());
        mTvSize.setText(startPos + 1 + "/" + imgUrls.size());
    }

    /**
     * Any exception thrown while dispatching a touch is printed, and the event is reported as not
     * consumed instead of propagating up the main thread.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @BindView(R.id.activity_title)
    RelativeLayout activityTitle;
    @BindView(R.id.title_nums)
    TextView titleNums;
    @BindView(R.id.bt_parise)
    TextView btParise;
    @BindView(R.id.img_prasise)
    ImageView imgPrasise;
    @BindView(R.id.bt_comment)
    TextView btComment;
    @BindView(R.id.img_pinlun)
    ImageView imgPinlun;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_parise)
    TextView tvParise;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.detail_layout)
    RelativeLayout detailLayout;
    @BindView(R.id.parise_layout)
    LinearLayout pariseLayout;
    @BindView(R.id.pinglun_layout)
    LinearLayout pinglunLayout;
    @BindView(R.id.dtail)
    RelativeLayout dtail;
    @BindView(R.id.tvtext)
    TextView tvtext;

    /**
     * Activity-side URL list: filled from the intent, possibly replaced by the post's images, then
     * copied into the adapter.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    /**
     * Like and comment counts; they stay -1 until initViews seeds them from a feed post.
     */
    private int parise = -1, commems = -1;
    private MyCircleItem.ListBean circleItem;


    /**
     * Receives every String posted on the bus, including this screen's own "TTT", "点赞" and
     * deletion notices, which fall through with no effect. "finish" closes the screen. Other text
     * is treated as a fileDown result: "0" shows the failure toast, "文件已经存在" the already-exists
     * toast, and text containing "storage" the saved toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String ms) {
        Log.i("info", "下载完毕==" + ms);
        if (ms.equals("finish")) {
            finish();
            return;
        }
        if (ms != null && !ms.equals("0")) {
            if (ms.equals("文件已经存在")) {
                ToolsUtils.showToast(this, getString(R.string.tupianyijincunzai));
            } else if (ms.contains("storage")) {
                ToolsUtils.showToast(this, getString(R.string.baocunchenggong) + getString(R.string.wenjianbaocunchenggong));
            }
        } else {
            ToolsUtils.showToast(this, getString(R.string.baocunshibai));
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return File
     */
    public File copyFile(String oldPath, String newPath) {
        // Streams the file across in 1444-byte chunks, and the nested finally blocks close the
        // output before the input. Returns the new File on success, and null when oldPath does not
        // exist or any step throws, for example when the target folder is missing.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                return new File(newPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
        return null;
    }


    /**
     * Registers on EventBus before binding views; onDestroy unregisters, so both subscriber
     * methods receive events only while this activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    /**
     * Display size captured in initViews. Both fields are static, so every instance shares them.
     */
    static int Window_width;
    static int Window_height;
    String chosepath;

    /**
     * Static because the nested static adapter writes it on long-press. It holds the last
     * long-pressed URL, which the save option reads.
     */
    private static String choseimgurl;

    /**
     * Runs on the main thread after a long-press scan. Code "1" offers saving and reading the QR
     * code; any other code offers saving only. The switch cases compare literal text, so they
     * match only when the dialog's item strings resolve to exactly that text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(EventCode eventCode) {

        if (eventCode.getCode().equals("1")) {
            MyDialog.ShowDialog(this, "", new String[]{getString(R.string.savetolocal), getString(R.string.shibieerweima)}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String title) {
                    switch (title) {
                        case "保存到本地":
                            Log.i("info", "保存到本地" + choseimgurl);
                            // A URL that already names an existing local file is treated as saved,
                            // and a path containing "storage" is refused. Otherwise a worker
                            // thread downloads the file and posts the returned string for
                            // onFinish.
                            final File filee = new File(choseimgurl);
                            try {

                                if (filee.exists()) {
                                    ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.yibaocun));
                                    return;
                                }
                            } catch (Exception e) {

                            }
                            if (choseimgurl.contains("storage")) {
                                ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.canotdown));
                                return;
                            } else {

                                Runnable networkTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        String s = HttpAssist.fileDown(choseimgurl, 1314, null);
                                        EventBus.getDefault().post(s);
                                    }
                                };
                                new Thread(networkTask).start();

                            }
                            break;
                        case "识别图中二维码":
                            // The text is read as a one-character type, one skipped character,
                            // then a payload; for example, "a-12345" gives sub "a" and code
                            // "12345". Texts too short for those positions give empty strings
                            // instead of throwing.
                            String text = eventCode.getText();

                            String code = text.length() >= 2 ? text.substring(2) : "";
                            String sub = text.length() >= 1 ? text.substring(0, 1) : "";
                            // a opens a user profile when the payload parses as a long id, and
                            // shows a cannot-recognize toast otherwise. b looks up a group by id
                            // over the network. c and d pass the payload to PayActivity under
                            // different extra keys.
                            if (sub.equals("a")) {
                                Bundle bundle = new Bundle();
                                long l;
                                try {
                                    l = Long.parseLong(code);
                                } catch (NumberFormatException e) {
                                    showToast(getString(R.string.bunengshibiecode));
                                    break;
                                }
                                bundle.putLong("id", l);
                                bundle.putInt("type", 0);
                                startActivity(FriendDetailActivity.class, bundle);

                            } else if (sub.equals("b")) {

                                String myuserid = App.getInstance().myuserid;
                                showProgress(getString(R.string.getdetails));
                                // Both callbacks hide the progress shown just above. On success,
                                // the group entity and its id open the group detail screen.
                                PGService.getInstance().getGroupById(code, myuserid)
                                        .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                            @Override
                                            public void onNext(ImGroupEntivity imGroupEntivity) {
                                                hideProgress();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("groupSeri", imGroupEntivity);
                                                bundle.putLong("groupid", imGroupEntivity.getId());
                                                startActivity(GroupDetailsActivity.class, bundle);

                                            }

                                            @Override
                                            protected void onResultError(ApiException ex) {
                                                hideProgress();
                                                ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.netiserror));

                                            }
                                        });

                            } else if (sub.equals("c")) {
                                Intent intent = new Intent(ImagePagerActivity.this, PayActivity.class);
                                intent.putExtra("money", code);
                                startActivity(intent);

                            } else if (sub.equals("d")) {
                                Intent intent = new Intent(ImagePagerActivity.this, PayActivity.class);
                                intent.putExtra("paymoney", code);
                                startActivity(intent);
                            } else if (text.contains("QR.ALIPAY.COM")) {
                                startAlipay(ImagePagerActivity.this, text);

                            } else if (text.contains("http")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(text);
                                intent.setData(content_url);
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.bunengshibiecode));
                            }

                            break;
                    }
                }
            });
        } else {
            MyDialog.ShowDialog(this, "", new String[]{getString(R.string.savetolocal)}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String title) {

                    switch (title) {
                        case "保存到本地":

                            Log.i("info", "保存到本地" + choseimgurl);
                            File filee = new File(choseimgurl);
                            try {

                                if (filee.exists()) {
                                    ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.yibaocun));
                                    return;
                                }
                            } catch (Exception e) {


                            }
                            if (choseimgurl.contains("storage")) {
                                ToolsUtils.showToast(ImagePagerActivity.this, getString(R.string.canotdown));
                                return;
                            } else {


                                Runnable networkTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        String s = HttpAssist.fileDown(choseimgurl, 1314, null);


                                        // After the download, the returned path is broadcast to
                                        // the media scanner so the gallery picks up the file. This
                                        // single-option branch does that step; the two-option
                                        // branch does not.
                                        Intent intent = new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(s)));
                                        sendBroadcast(intent);
                                        EventBus.getDefault().post(s);

                                    }
                                };
                                new Thread(networkTask).start();
                            }

                            break;
                    }
                }
            });
        }


    }

    /**
     * Percent-encodes the whole scanned text with Uri.encode and puts it in place of {urlCode} in
     * URL_FORMAT.
     */
    public boolean startAlipay(Activity activity, String qrcode) {
        return startIntentUrl(activity, URL_FORMAT.replace("{urlCode}", Uri.encode(qrcode)));
    }

    /**
     * Intent-scheme URI template. Everything after # is the Intent;...;end section that
     * Intent.parseUri turns into a scheme and a package.
     */
    private static final String URL_FORMAT = "intent://platformapi/startapp?saId=10000007&" +
            "clientVersion=3.7.0.0718&qrcode={urlCode}%3F_s%3Dweb-other&_t=1472443966571#Intent;" +
            "scheme=alipayqr;package=com.eg.android.AlipayGphone;end";


    /**
     * Parses the URI with URI_INTENT_SCHEME and starts the resulting intent. A malformed URI, or
     * no activity able to handle it, is only printed. The method returns true in every case, so
     * its result cannot signal failure.
     */
    public boolean startIntentUrl(Activity activity, String intentUrl) {
        try {

            Log.i(TAG, "startIntentUrl: 跳转支付宝" + intentUrl);
            Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            activity.startActivity(intent);
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }
        return true;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * True only when the text from the last dot ends in .GIF, .gif or .Gif; for example, "a/b.gif"
     * gives true and "a/b.gIf" gives false. A path with no dot makes substring(-1) throw, which is
     * caught and returns false; a null path is caught the same way.
     */
    public static boolean get_wenjian_type(String path) {
        String substring = "";
        try {
            substring = path.substring(path.lastIndexOf("."));

            if (substring.endsWith(".GIF") || substring.endsWith(".gif") || substring.endsWith(".Gif")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Unregisters before calling super, so no bus event reaches the screen while it is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        guideViewList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Serializable so it can travel as an intent extra. It holds the width and height that become
     * the placeholder's layout params.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    /**
     * Returns null for an empty path. Otherwise it decodes the file at full resolution
     * (inSampleSize 1) and hands the bitmap to the overload, which reads it and recycles it.
     */
    public static Result decodeBarcodeRGB(String picture) {
        if (TextUtils.isEmpty(picture)) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(picture, opts);
        Result rawResult = decodeBarcodeRGB(bitmap);
        bitmap.recycle();
        return rawResult;
    }

    /**
     * Copies every ARGB pixel into one int array, so a 1080x1920 image needs 2,073,600 ints, about
     * 8 MB. It then binarizes the pixels with HybridBinarizer and runs a QR-only reader.
     * Not-found, checksum and format failures all return null, and the bitmap is recycled before
     * returning, so callers must not use it afterwards.
     */
    public static Result decodeBarcodeRGB(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();

        } catch (ChecksumException e) {
            e.printStackTrace();

        } catch (FormatException e) {
            e.printStackTrace();
        }

        bitmap.recycle();
        return result;
    }

}
