/*
 * Shows the signed-in user's profile (avatar, nickname, city, signature, sex) and lets each field
 * be edited and sent to the server. initUI copies the stored user into the String fields and
 * views. onActivityResult and onCitySelect write edited values back into those fields and set
 * App.is_修改头像, which makes the back button or key ask before leaving. doCommit sends the fields
 * through PGService.updateProfile and saves the local user. If a new avatar was prepared, it then
 * chains uploadImage (Luban compression, blocking HTTP upload on a worker thread), hands the
 * returned URL to handler, and finishes in updataHeadImg.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.UpdateProfileEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CitySelectUtil;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.MyDialog;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.io.PhotoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends BaseSwipeBackActivity implements PhotoUtils.OnPhotoResultListener, CitySelectUtil.IOnCitySelectListener {

    private static final String TAG = PersonalInformationActivity.class.getSimpleName();

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick)
    TextView nickName;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.linear_city)
    LinearLayout linearCity;
    @BindView(R.id.linear_sign)
    RelativeLayout linearSign;
    @BindView(R.id.linear_sex)
    LinearLayout linearSex;
    /**
     * The three arrow icons belong to the city, signature and sex rows. initUI hides each one when
     * its row already shows non-blank text.
     */
    @BindView(R.id.con_jiantou)
    ImageView conJiantou;
    @BindView(R.id.sin_jiantou)
    ImageView sinJiantou;
    @BindView(R.id.six_jiantou)
    ImageView sixJiantou;
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.center_title)
    TextView title;


    /**
     * Set in initViews. Used by doCommit for the profile update and by updataHeadImg for the
     * avatar URL.
     */
    private PGService mPGservice;
    //用户id
    String userId;
    //用户地址
    String cityStr;
    //省
    String province;
    //签名
    String signStr;
    //用户昵称
    String nickStr;
    //用户性别
    String sexStr;
    //用户头像地址
    String headImgStr;
    /**
     * The avatar file that doCommit uploads, read only when headImgChanged is true. It is filled
     * by the GIF copy in case 77, by the Luban onSuccess callbacks, or by onPhotoResult.
     */
    private File headImgFile;
    // 修改性别的request状态码
    public static final int REQUEST_SEX = 1000;
    // 修改昵称的request状态码
    public static final int REQUEST_NICK = 1001;
    // 修改签名的request状态码
    public static final int REQUEST_SIGN = 1002;

    // 更新头像的handler
    private static final int HEAD_IMG_URL = 1005;
    // 头像替换之后就开始上传新头像
    private boolean headImgChanged = false;

    //本地图片路径
    private String photoFileUrl;

    /**
     * Besides returning the title string, this also writes the title and the right-hand commit
     * label into the bound views.
     */
    @Override
    protected String getTitleText() {
        title.setText(R.string.person_info);
        commit.setText(R.string.commit);
        return getResources().getString(R.string.person_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration is needed so getevent receives posted Strings. onDestroy undoes it, so each
        // registration is paired with one unregister.
        EventBus.getDefault().register(this);//注册

        mPGservice = PGService.getInstance();
        // Placeholder shown until initUI's Glide call replaces it with the stored avatar URL.
        headImg.setImageResource(R.mipmap.register_left);
        //初始化UI
        initUI();
    }
    /**
     * Receives every String posted on the default bus, but only "TTT" acts. It opens the image
     * picker with request code 77, whose result is handled in onActivityResult. It runs on the
     * main thread because it starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(String str) {
        if (str.equals("TTT")) {
            ToolsUtils.chosePics(this,77,1,true,true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
    }

    @Override
    @OnClick({R.id.head_img, R.id.linear_head, R.id.linear_nick, R.id.linear_city, R.id.linear_sign, R.id.linear_sex, R.id.right_commit, R.id.left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back: //返回
                // The flag is set by any successful edit in onActivityResult. If it is set, the
                // user is asked whether to commit instead of leaving at once.
                if (App.is_修改头像) {
                    showdialog();
                } else {
                    finish();
                }
                break;
            case R.id.head_img: //点击放大头像
            case R.id.linear_head:
                //跳转查看图片界面
                ArrayList<String> list = new ArrayList<>();
                // headImgStr is "" when the stored user has no avatar, so the viewer then gets a
                // one-element list holding an empty string.
                list.add(headImgStr);
                ImagePagerActivity.ImageSize imagesize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                int value = 21;
                Intent intent = new Intent(PersonalInformationActivity.this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("imgurls", list);
                intent.putExtra("position", 0);
                intent.putExtra("tag", value);
                intent.putExtra("imagesize", imagesize);
                startActivity(intent);
                break;
            case R.id.linear_nick: // 修改昵称
                Intent nick = new Intent(PersonalInformationActivity.this, AlterNickSign.class);
                nick.putExtra("title", getResources().getString(R.string.alter_nick));
                nick.putExtra("hint", getResources().getString(R.string.please_input_nick));
                nick.putExtra("state", REQUEST_NICK);
                // The current text is passed as "data" so the editor opens prefilled. The edited
                // value comes back under "resultStr" in the REQUEST_NICK branch.
                nick.putExtra("data", nickName.getText().toString());
                startActivityForResult(nick, REQUEST_NICK);
                break;
            case R.id.linear_sign: // 修改签名
                Intent signIntent = new Intent(PersonalInformationActivity.this, AlterNickSign.class);
                signIntent.putExtra("title", getResources().getString(R.string.alter_sign));
                signIntent.putExtra("hint", getResources().getString(R.string.please_input_sign));
                signIntent.putExtra("state", REQUEST_SIGN);
                signIntent.putExtra("data", sign.getText().toString());
                startActivityForResult(signIntent, REQUEST_SIGN);
                break;
            case R.id.linear_sex: // 修改性别
                Intent sexIntent = new Intent(PersonalInformationActivity.this, SexSelectActivity.class);
                // SexSelectActivity receives the displayed label and returns its choice under the
                // "sex" extra, handled in the REQUEST_SEX branch.
                sexIntent.putExtra("sex", sex.getText().toString());
                startActivityForResult(sexIntent, REQUEST_SEX);
                break;
            case R.id.linear_city: // 修改城市
                // In a Chinese locale the province/city dialog opens preset with the current
                // values. Otherwise the overseas dialog opens. Both report back through
                // onCitySelect.
                if (isZh()) {
                    CitySelectUtil.showCitySelectDialog(this, province, cityStr, this);
                } else {
                    CitySelectUtil.showOverseasSelectDialog(this, this);
                }
                break;
            case R.id.right_commit: // 提交修改后的用户信息
                doCommit();
                break;
        }
    }

    private void showdialog() {
        // Cancel finishes and discards all edits. OK runs doCommit, which finishes the activity
        // itself after the server calls succeed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setMessage("个人信息已修改是否提交");
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(); // 取消更改直接退出
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doCommit();  // 提交修改过的信息
            }
        });
        builder.create().show();
    }

    /**
     * Only RESULT_OK and the custom result code 1004 are acted on. Any other result, including a
     * cancel, leaves all fields unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEX: // 选择了新性别
                    // Each text edit stores the value, updates its view and sets App.is_修改头像 so
                    // that leaving prompts to commit.
                    sexStr = data.getStringExtra("sex");
                    sex.setText(sexStr);
                    App.is_修改头像 = true;
                    Log.e("修改个人信息", "修改了性别");
                    break;
                case REQUEST_NICK: // 编辑好了新昵称
                    nickStr = data.getStringExtra("resultStr");
                    nickName.setText(nickStr);
                    App.is_修改头像 = true;
                    Log.e("修改个人信息", "修改了昵称");
                    break;
                case REQUEST_SIGN: // 编辑好了新的签名
                    signStr = data.getStringExtra("resultStr");
                    sign.setText(signStr);
                    App.is_修改头像 = true;
                    Log.e("修改个人信息", "修改了签名");
                    break;
                case 66: // 裁剪imageUri对应的图片
                    // imageUri is assigned in onRequestPermissionsResult. Its path becomes
                    // chosepath so that the 3333 crop result can find the same file.
                    chosepath = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    File photoFile = new File(chosepath);
                    try {
                        if (photoFile.exists()) {
                            Uri photoUri = Uri.fromFile(photoFile);
                            // The crop ratio is the screen width in dp divided by 250. For
                            // example, a 360 dp wide screen gives 360 / 250 = 1.44.
                            int width = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(PersonalInformationActivity.this));
                            Log.i("info", "w===" + width);
                            ToolsUtils.cropImageUri(PersonalInformationActivity.this, photoUri, 800, 600, 3333, width / 250.0F);
                        } else {
                            ToolsUtils.showToast(this, "所选图片不存在");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 77:
                    // The picker returns its items under "extra_result_items". The branch does
                    // nothing unless exactly one item was picked.
                    ArrayList<ImageItem> select_pic = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (select_pic.size() == 1) {
                        chosepath = select_pic.get(0).path;
                        File outpath = new File(chosepath);

                        if (!outpath.exists()) {
                            ToolsUtils.showToast(this, "所选图片不存在");
                            break;
                        }

                        // A GIF is not cropped or compressed. It is shown directly, then copied
                        // byte for byte to headImg.gif in external storage, and that copy becomes
                        // the upload file.
                        if (get_wenjian_type(chosepath)) {

                            Log.i("info", "文件长度2==" + outpath.length() + "     chosepath==" + chosepath);
                            GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, outpath.getPath(), headImg);

                            String targetUrl = Environment.getExternalStorageDirectory() + "/headImg.gif";

                            headImgFile = copyFile(chosepath, targetUrl);
                            // headImgChanged is set only when the copy returned a file. The
                            // modified flag is set either way.
                            if (headImgFile != null) {
                                headImgChanged = true;
                            }
                            App.is_修改头像 = true;
                            Log.e("修改个人信息", "修改了头像");
                        } else {

                            final int w = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(PersonalInformationActivity.this));
                            Log.i("info", "w===" + w);
                            float ratio = w / 250.0F;

                            if (Build.VERSION.SDK_INT >= 24) {
                                ToolsUtils.cropImageUri(PersonalInformationActivity.this, outpath, 800, 600, 3333, ratio);
                            } else {
                                Uri PICTUREURI = Uri.fromFile(outpath);
                                ToolsUtils.cropImageUri(PersonalInformationActivity.this, PICTUREURI, 800, 600, 3333, ratio);
                            }
                        }

                    }
                    break;
                case 3333:
                    // Compresses the file at chosepath, which was set in the 66 or 77 branch
                    // before cropping. The callback runs later, so headImgFile and headImgChanged
                    // change only after this method has returned. onError is empty, so a failed
                    // compression leaves the previous avatar state untouched.
                    Luban.with(this).load(new File(chosepath))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.i("info", "文件长度2==" + file.length());
                                    GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, file.getPath(), headImg);
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = PictureUtil.getBitmapFormUri(PersonalInformationActivity.this, Uri.fromFile(file));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The compressed image is decoded and re-encoded as
                                    // headImg.png. If decoding throws, bitmap stays null and
                                    // bitmapToFile returns null.
                                    headImgFile = bitmapToFile(bitmap);
                                    headImgChanged = true;
                                    App.is_修改头像 = true;
                                    Log.e("修改个人信息", "修改了头像");
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                    break;
                default: // 更换头像
                    // Any other request code goes to PhotoUtils, which reports a captured or
                    // chosen photo through onPhotoResult.
                    PhotoUtils.setOnPhotoResultListener(this, requestCode, resultCode, data, this);
                    break;

            }
        } else if (resultCode == 1004){
            // For result code 1004 from the picker, the first item is compressed and saved
            // directly. There is no item-count check, no GIF check and no crop. Otherwise it
            // follows the same steps as the 3333 branch.
            if (requestCode == 77) {
                ArrayList<ImageItem> select_pic = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
               chosepath = select_pic.get(0).path;
                Luban.with(this).load(new File(chosepath))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                Log.i("info", "文件长度2==" + file.length());
                                GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, file.getPath(), headImg);
                                Bitmap bitmap = null;
                                try {
                                    bitmap = PictureUtil.getBitmapFormUri(PersonalInformationActivity.this, Uri.fromFile(file));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                headImgFile = bitmapToFile(bitmap);
                                headImgChanged = true;
                                App.is_修改头像 = true;
                                Log.e("修改个人信息", "修改了头像");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            }
        }
    }

    /**
     * Path of the picked or captured image. It is shared between the 66/77 branches and the later
     * 3333 branch.
     */
    private String chosepath;

    // 创建一条图片地址uri,用于保存拍照后的照片
    private Uri imageUri;


    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns a
     * content URI built from its _ID. If there is no row but the file exists, it inserts one and
     * returns the new URI. Otherwise it returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    // 返回键监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the back arrow, the hardware back key shows the commit dialog when edits are
        // pending. Returning true consumes the key so the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && App.is_修改头像) {
            showdialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Takes the text from the last dot onward and checks it against three spellings. For example,
     * "a/b.Gif" gives ".Gif" and returns true, while "a/b.GiF" returns false. A path with no dot
     * makes substring(-1) throw, which is caught, so the result is false.
     */
    public static boolean get_wenjian_type(String url) {
        try {
            String strFileName = url;
            String type = strFileName.substring(strFileName.lastIndexOf("."));
            if (type.endsWith(".GIF") || type.endsWith(".gif") || type.endsWith(".Gif")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns a File for newPath only when the source exists and the whole copy loop finishes
     * without an exception. An existing target is overwritten. A missing source or any I/O error
     * gives null. bytesum is only printed.
     */
    public File copyFile(String oldpath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldpath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldpath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                return new File(newPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 照相，录像，选择照片的对话框回调，获得文件的绝对路径
     *
     * @param path
     */
    @Override
    public void onPhotoResult(String path, Bitmap bitmap) {
        // The path must contain "camera_photos", and the text after its first occurrence is
        // appended to the fixed root. For example, ".../camera_photos/x.jpg" becomes
        // "/storage/emulated/0//x.jpg".
        photoFileUrl = "/storage/emulated/0/" + path.split("camera_photos")[1];
        GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, photoFileUrl, headImg);
        headImgFile = new File(photoFileUrl);
        headImgChanged = true;
    }

    /**
     * 提交修改过的信息
     */
    private void doCommit() {
        // With no network the commit stops silently here, and the activity stays open with its
        // edits.
        if (!ToolsUtils.currentNetState(PersonalInformationActivity.this)) {
            return;
        }
        // Only an empty nickname is rejected. The progress shown below stays up until the profile
        // update fails, the avatar upload or update finishes, or the activity finishes.
        if ("".equals(nickStr)) {
            showToast("昵称不能为空");
            return;
        }
        showProgress("正在提交");
        // The argument order is city, nickname, province, sex, signature, user id, and it must
        // match PGService.updateProfile.
        mPGservice.updateProfile(cityStr, nickStr, province, sexStr, signStr, userId).
                subscribe(new AbsAPICallback<UpdateProfileEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("更新失败");
                        hideProgress();
                    }

                    @Override
                    public void onNext(UpdateProfileEntivity updateProfileEntivity) {
                        //更新成功  之后将本地保存的user对象也更新
                        UserEntivity user = ToolsUtils.getUser();
                        // The local user is updated only after the server accepts the change, so a
                        // failed update leaves the stored copy as it was.
                        user.setName(nickStr);
                        user.setCity(cityStr);
                        user.setSex(sexStr);
                        user.setSign(signStr);
                        user.setProvince(province);
                        user.save();
                        //有新头像
                        if (headImgChanged) {
                            //开始上传
                            uploadImage(headImgFile);
                        } else {
                            // With no new avatar the activity closes here. Otherwise uploadImage
                            // continues the chain, and updataHeadImg or the upload failure path
                            // ends it.
                            finish();
                        }
                    }
                });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Any field that is null or the literal string "null" is normalised to "", so later equals
        // calls on these Strings do not meet null.
        UserEntivity user = ToolsUtils.getUser();
        Log.i(TAG, "initUI: " + user.toString());
        userId = user.getId() + "";
        if (user.getProvince() == null || user.getProvince().equals("null")) {
            province = "";
        } else {
            province = user.getProvince();
        }
        if (user.getProvince() == null || user.getProvince().equals("null")) {
            cityStr = "";
        } else {
            cityStr = user.getCity();
        }
        // Equal province and city are shown once. For example, when both are "" the view shows ""
        // and the arrow stays visible. Otherwise the two are joined with three spaces.
        if (province.equals(cityStr)) {
            this.city.setText(province);
        } else {
            this.city.setText(province + "   " + cityStr);
        }
        if (!"".equals(city.getText().toString().trim())) {
            conJiantou.setVisibility(View.GONE);
        }
        if (user.getSign() == null || user.getSign().equals("null")) {
            signStr = "";
        } else {
            signStr = user.getSign();
        }
        this.sign.setText(signStr);
        if (!"".equals(sign.getText().toString().trim())) {
            sinJiantou.setVisibility(View.GONE);
        }
        if (user.getName() == null || user.getName().equals("null")) {
            nickStr = "";
        } else {
            nickStr = user.getName();
        }
        this.nickName.setText(nickStr);
        if (user.getSex() == null || user.getSex().equals("null")) {
            sexStr = "";
        } else {
            sexStr = user.getSex();
        }
        Log.i(TAG, "initUI: ===" + sexStr);
        // Only an exact match with the localized male or female string is shown as such. Anything
        // else, including "", shows R.string.weizhi while sexStr keeps the raw value.
        if (sexStr.equals(getResources().getString(R.string.male))) {
            this.sex.setText(getResources().getString(R.string.male));
        } else if (sexStr.equals(getResources().getString(R.string.female))) {
            this.sex.setText(getResources().getString(R.string.female));
        } else {
            sex.setText(R.string.weizhi);
        }
        if (!"".equals(sex.getText().toString().trim())) {
            sixJiantou.setVisibility(View.GONE);
        }
        if (user.getHeadUrl() == null || user.getHeadUrl().equals("null")) {
            headImgStr = "";
        } else {
            headImgStr = user.getHeadUrl();
        }
        // An empty headImgStr is still passed to Glide.
        GlideUtils.loadHeadCircularImage(this, headImgStr, headImg);
    }

    /**
     * 上传头像之前先压缩图片
     *
     * @param headImgFile
     */
    public void uploadImage(File headImgFile) {
        // Compresses again before upload. The upload itself runs on a plain Thread because
        // HttpAssist.uploadFile blocks until the server replies.
        Luban.with(this).load(headImgFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        Log.i(TAG, "onSuccess: " + file.getPath());
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                String response = HttpAssist.uploadFile(file, "", false);
                                final Runnable failed = new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        showToast(getResources().getString(R.string.net_visit_exception));
                                    }
                                };
                                try {
                                    // A successful reply must look like
                                    // {"code":"1","data":{"info":[url,...]}}, and only the first
                                    // URL is used. Any other code, a missing key, or a null
                                    // response (which throws a NullPointerException in the
                                    // JSONObject constructor) runs failed on the UI thread.
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("code").equals("1")) {
                                        //获得图片外网地址  开始保存头像
                                        JSONArray array = obj.getJSONObject("data").getJSONArray("info");
                                        //拿到图片地址
                                        String tempUrl = array.getString(0);

                                        // The URL goes to handler rather than being used on the
                                        // worker thread, so that updataHeadImg and its view
                                        // updates run on the main thread.
                                        Message m = handler.obtainMessage();
                                        m.what = HEAD_IMG_URL;
                                        m.obj = tempUrl;
                                        handler.sendMessage(m);
                                    } else {
                                        runOnUiThread(failed);
                                    }
                                } catch (JSONException | NullPointerException e) { // a failed upload gives no reply (null)
                                    e.printStackTrace();
                                    runOnUiThread(failed);
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure only shows a toast.
                        showToast("图片压缩失败");
                    }
                }).launch();
    }


    public void updataHeadImg(final String headImgUrl) {
        // Registers the uploaded URL for this user. Both the error and success paths finish the
        // activity, after profile fields were already saved by doCommit.
        mPGservice.updateHead(headImgUrl, userId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
                finish();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, headImgUrl, headImg);
                // This local PrefsUtils named headImg shadows the ImageView field for the rest of
                // the method. The Glide call above runs before the declaration, so it still uses
                // the view.
                PrefsUtils headImg = new PrefsUtils(PersonalInformationActivity.this, "headimg");
                headImg.put("headimg", headImgUrl);
                UserEntivity user = ToolsUtils.getUser();
                user.setHeadUrl(headImgUrl);
                user.save();
                hideProgress();
                // Other bus subscribers receive this String. Here only getevent is registered, and
                // it ignores anything but "TTT".
                EventBus.getDefault().post("群头像更新");
                finish();
            }
        });
    }

    @Override
    public void onCitySelect(String province, String cityCode) {
        // In a Chinese locale the parameters are the province and the city. Otherwise the first
        // parameter holds the overseas place, which becomes cityStr while province is cleared. For
        // example, onCitySelect("X", ...) in English sets cityStr to "X" and province to "".
        if (isZh()) {
            this.province = province;
            this.cityStr = cityCode;
            if (province.equals(cityStr)) {
                this.city.setText(cityCode);
            } else {
                this.city.setText(province + "  " + cityCode);
            }
        } else {
            this.cityStr = province;
            this.province = "";
            this.city.setText(cityStr);
        }
    }

    /**
     * bitmap 流进来转化为 文件
     *
     * @param bitmap
     * @return
     */
    public File bitmapToFile(Bitmap bitmap) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "headImg" + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // 返回转化之后的file
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the deprecated Configuration.locale. A language of "zh" gives true, and "en" gives
     * false.
     */
    @SuppressWarnings("deprecation")
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // App.is_修改头像 is static, so it is reset on each creation. Otherwise a flag left over from
        // an earlier visit would make back prompt without any edits.
        App.is_修改头像 = false;
    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there. Only HEAD_IMG_URL is handled.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEAD_IMG_URL:
                    String tempUrl = (String) msg.obj;
                    updataHeadImg(tempUrl);
                    break;
            }

        }
    };


    private static final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /** 判断是否需要动态申请权限 */
            boolean writefsok = false;
            boolean camerapermission = false;
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i(TAG, "getPersimmions: WRITE_EXTERNAL_STORAGE");
                writefsok = true;
            } else {
                ToolsUtils.showDialog(this, "请允许本应用读写内存权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {

                    }
                });
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                Log.i(TAG, "getPersimmions: CAMERA");
                camerapermission = true;
            } else {
                ToolsUtils.showDialog(this, "请允许本应用相机拍照权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {

                    }
                });
            }
            if (writefsok && camerapermission) {
                ToolsUtils.chosePics(PersonalInformationActivity.this, 77, 1, true, true);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 权限请求
     *
     * @param permissionsList
     * @param permission
     * @return
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {

        // An ungranted permission whose rationale should be shown counts as true and is not
        // re-requested. An ungranted permission without a rationale is added to the list and
        // counts as false.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) { // 用户拒绝的权限
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }

    }

    private boolean photopermiss = true;
    private boolean readpermiss = true;

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Both permissions default to granted and are then overwritten by the returned
                // results. A permission that was not part of this request therefore counts as
                // granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("读写权限不可用");
                    readpermiss = false;
                } else {
                    Log.i(TAG, "getPersimmions: WRITE_EXTERNAL_STORAGE22");
                    readpermiss = true;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showToast("相机权限不可用");
                    photopermiss = false;
                } else {
                    Log.i(TAG, "getPersimmions: CAMERA22");
                    photopermiss = true;
                }
                if (photopermiss && readpermiss) {
                    // When both permissions are granted, the picker opens with request code 77. A
                    // new timestamp-named jpg Uri is also stored in imageUri and passed to
                    // MyDialog.showImgDialog. The 66 branch later reads that Uri.
                    ToolsUtils.chosePics(PersonalInformationActivity.this, 77, 1, true, true);
                    imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg"));
                    MyDialog.showImgDialog(PersonalInformationActivity.this, null, imageUri);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    @Override
    public int getContentViewId() {
        // Layout inflated by the base activity, which holds every view bound above.
        return R.layout.activity_personal_information;
    }
}
