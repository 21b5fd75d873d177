/*
 * Screen for publishing a post with text and pictures. Chosen pictures are compressed and kept in
 * two lists: files for upload, and thumbnails for the grid. The grid list ends with an "add
 * picture" tile, and the adapter is refreshed after each change. Tapping the tile opens a
 * multi-select picker whose result arrives in onActivityResult, and a long press offers removal.
 * Publishing uploads the files on a background thread, joins the returned URLs with commas and
 * passes them to sendCircle, which receives "" when there are no pictures.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.uis.adapters.SendCircleAdapter;
import com.velrodex.easy.miaoxin.utils.BitmapUtils;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.OnMulitClicklistener;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发表说说
 */
public class SendCircleActivity extends BaseSwipeBackActivity {
    private static final int IMAGE_SIZE = 1024 * 300;// 300kb
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.content_et)
    EditText editText;
    private GridView mGridView;
    private SendCircleAdapter adapter;
    private String photoPath;
    private File mCurrentPhotoFile;
    /**
     * Shared with the adapter. The last entry is always the add tile, so picture i sits at index i
     * here and, when compressions finish in pick order, in files.
     */
    private List<Bitmap> photodatas = new ArrayList<Bitmap>();//显示出来的Bitmap数据
    /**
     * Compressed files are appended as each compression succeeds and are sent to HttpAssist.upload
     * on publish.
     */
    private List<File> files = new ArrayList<File>();//上传到服务器的文件数据
    /**
     * Request code passed to the photo picker and matched in onActivityResult.
     */
    private static int CHOSE_PICS = 1111;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_circle;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("发布");
        ok.setVisibility(View.VISIBLE);
        ok.setBackgroundResource(R.drawable.shape_sure_bt);
        ok.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                // Empty text with no pictures only shows a toast. Any pictures force an upload
                // first. Text alone is published directly with an empty image string.
                if (StringUtils.isEmpty(editText.getText().toString().trim()) & files.size() == 0) {
                    showToast("发布的内容不能为空");
                } else if (files.size() > 0) {
                    //先上传图片
                    showProgress("正在提交");
                    // The upload runs off the main thread. sendCircle is therefore called from
                    // this worker thread, and it is synchronized.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            upload = HttpAssist.upload(files);
                            StringBuffer strB=new StringBuffer("");
                            // A null result means the upload produced nothing. The progress is
                            // hidden and nothing is published.
                            if(upload==null){
                                Log.i("info","图片上传失败");
                                hideProgress();
                            }else{
                                List<String> picUrls=upload.getData().getInfo();
                                // Joins the URLs with commas between them: ["a","b","c"] becomes
                                // "a,b,c", and a single URL gets no comma.
                                for (int i=0;i<picUrls.size();i++){
                                    strB.append(picUrls.get(i));
                                    if(picUrls.size()>1){
                                        if(i!=picUrls.size()-1){
                                            strB.append(",");
                                        }
                                    }
                                }
                                sendCircle(strB.toString());///发布说说
                            }
                        }
                    }).start();
                } else {
                    //直接发布
                    sendCircle("");
                }
            }
        });

        // Seeds the grid with the add tile, so the list is never empty.
        Bitmap addpic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
        photodatas.add(addpic);
        mGridView = (GridView) findViewById(R.id.gridView1);
        // The adapter holds the same list, so mutating photodatas and calling notifyDataSetChanged
        // is enough to redraw the grid.
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Size 10 means nine pictures plus the tile.
                if (photodatas.size() == 10) {
                    Toast.makeText(SendCircleActivity.this, "图片数9张已满",
                            Toast.LENGTH_SHORT).show();
                } else if (position == (photodatas.size() - 1)) {

                    PhotoPickerIntent intent = new PhotoPickerIntent(SendCircleActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true);
                    // Limits the picker to the slots left. With three pictures the list size is 4,
                    // so at most 6 more can be picked.
                    intent.setMaxTotal(10 - photodatas.size());
                    startActivityForResult(intent, CHOSE_PICS);

                } else {
                    // Tapping an existing picture only hints that removal is done by long press.
                    ToolsUtils.showToast(SendCircleActivity.this, "长按可选择删除");
                }
            }

        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                dialog(position);

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }


    /**
     * Asks before removing the picture at position. The last position is the add tile and is
     * ignored.
     */
    protected void dialog(final int position) {
        // 最后一项是添加图片按钮，不可删除
        if (position != photodatas.size() - 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认移除已添加图片吗？");
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Removes the same index from both lists and relies on them being aligned.
                    photodatas.remove(position);
                    files.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            return;
        }
    }

    ////上传到服务器的数据
    private ImageEntity upload;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resolves a single returned image Uri to a file path through the MediaStore DATA column
        // and stores it in photoPath. Any failure is only printed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                //获取图片
                getContentResolver();
                Uri originalUri = null;
                try {
                    //获得图片的uri
                    originalUri = data.getData();
                    Cursor cursor = managedQuery(originalUri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    //获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == CHOSE_PICS && data != null) {
            // The picker returns the chosen file paths under the "select_result" key.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths.size() > 0) {
                for (int k = 0; k < paths.size(); k++) {
                    String path = paths.get(k);
                    Log.i("info", "选择的图片路劲==" + path);
                    try {
                        File file = new File(path);

                        // A path whose file no longer exists shows a toast and is skipped.
                        if (file.exists()) {


                            // Luban compresses each file asynchronously. Only onSuccess changes
                            // state, so a failed compression adds nothing to either list.
                            Luban.with(this)
                                    .load(file)
                                    .setCompressListener(new OnCompressListener() {

                                        @Override
                                        public void onSuccess(File file) {
                                            Log.i("info", "文件长度2==" + file.length());///文件大小
                                            files.add(file);
                                            ///压缩成功之后改变图片的大小
                                            ///通过文件路劲flie获取图片
                                            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(file.getPath(), 300, 300);
                                            ///调整图片的显示数据结构
                                            photodatas.remove(photodatas.size() - 1);
                                            Bitmap addpic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                            // The tile is taken off, the thumbnail added and a
                                            // fresh tile re-appended, so [p1, tile] becomes [p1,
                                            // p2, tile] and the tile stays last.
                                            photodatas.add(bitmap);
                                            photodatas.add(addpic);
                                            adapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onStart() {
                                        }
                                    }).launch();


                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The back image closes the screen without publishing.
     */
    @OnClick({R.id.pre_v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    /**
     * 说说发布方法
     *
     * @param imgs 以逗号分隔的图片地址
     */
    private synchronized void sendCircle(String imgs) {
    }


}
