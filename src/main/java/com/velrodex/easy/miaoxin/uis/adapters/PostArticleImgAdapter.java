/*
 * Shows the picked attachment paths of a post as square image views built in code, loaded with
 * Glide. setFiletype switches every cell to a video frame. Any path containing the resource scheme
 * shows the add picture instead. The file list is held by reference, so the caller changes it and
 * then notifies.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

/**
 * Picked files of a new post (PostImagesActivity): each path is shown as a square picture (a
 * frame of the video for filetype 2); an "android.resource://" entry is the add tile.
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.ImgViewHolder> {
    private Context context;
    private List<String> files;
    private int filetype = 0;// 1图片 2视频，3 语音 4文件

    public PostArticleImgAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * All cells are redrawn because the type decides whether Glide loads a frame or the picture
     * itself.
     */
    public void setFiletype(int filetype) {
        this.filetype = filetype;
        notifyDataSetChanged();
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // four columns
        int size = ScreenUtil.getScreenWidth(context) / 4 - ScreenUtil.dp2px(8);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = ScreenUtil.dp2px(4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImgViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        String path = files.get(position);
        if (path.contains("android.resource://")) {
            // Clearing cancels any pending Glide load on the recycled view, which could otherwise
            // replace the add picture when it finishes.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_addpic);
        } else if (filetype == 2) {
            //视频显示第一帧
            Glide.with(context).load(path).apply(RequestOptions.frameOf(0)).into(holder.imageView);
        } else {
            Glide.with(context).load(path).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImgViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
