/*
 * setDatas throws away the old rows and builds one TextView per comment. Each row shows the name
 * in the name colour, then ": " and the text. Each row's listeners capture its index, so the
 * callbacks report the comment's position in the list that was passed in. A null list leaves the
 * view empty.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.entities.CommontsEntity;

import java.util.List;

/**
 * The comments of a moment, one "name: text" row per comment (child i is comment i). A tap reports
 * the comment's index, a long press its index and row.
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    private static final int NAME_COLOR = Color.parseColor("#576b95");
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Each call rebuilds every row, so the rows always match the latest list.
     */
    public void setDatas(List<CommontsEntity> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            CommontsEntity comment = datas.get(i);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A null name or text is shown as empty, giving ": text" or "name: ".
            String name = comment.getUserName() == null ? "" : comment.getUserName();
            builder.append(name);
            // The colour covers only the name; an empty name gives a zero-length span.
            builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(": ");
            builder.append(comment.getCommentText() == null ? "" : comment.getCommentText());
            TextView item = new TextView(getContext());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(0, pad, 0, pad);
            item.setText(builder);
            // The row's index is copied into a final local so both listeners can capture it.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position, v);
                        // Returning true when a listener handles the press stops a click from also
                        // firing; with no listener it returns false so normal handling goes on.
                        return true;
                    }
                    return false;
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
