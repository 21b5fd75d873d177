// Stand-in for com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard (BQMM emoji SDK). The vendor's sticker
// packs are an outside service; this keyboard is a row of a few big stickers (plain placeholders,
// each with its name), handed to the listener's onSendFace when tapped, above a grid of standard
// emoji characters that are typed into the bound edit view at its cursor.
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;

public class BQMMKeyboard extends FrameLayout {

    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F,
            0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F633, 0x1F634,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F339, 0x1F389};

    private static final String[][] FACES = {{"face_laugh", "大笑"}, {"face_like", "点赞"}, {"face_cheer", "加油"}, {"face_night", "晚安"}};

    private EditText editView;
    private IBqmmSendMessageListener listener;

    public BQMMKeyboard(Context context) {
        this(context, null);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] items = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            items[i] = new String(Character.toChars(EMOJI[i]));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editView != null) {
                    int start = Math.max(editView.getSelectionStart(), 0);
                    int end = Math.max(editView.getSelectionEnd(), 0);
                    editView.getText().replace(Math.min(start, end), Math.max(start, end), (String) parent.getItemAtPosition(position));
                }
            }
        });
        String[] names = new String[FACES.length];
        for (int i = 0; i < FACES.length; i++) {
            names[i] = FACES[i][1];
        }
        GridView faces = new GridView(context);
        faces.setNumColumns(FACES.length);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        faces.setPadding(gap, gap, gap, gap);
        faces.setHorizontalSpacing(gap);
        faces.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView face = (TextView) super.getView(position, convertView, parent);
                face.setGravity(Gravity.CENTER);
                face.setHeight(gap * 8);
                face.setBackgroundColor(Color.LTGRAY);
                return face;
            }
        });
        faces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSendFace(new Emoji(FACES[position][0], FACES[position][1]));
                }
            }
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(faces);
        column.addView(grid);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The edit view the emoji are typed into and the listener that gets the tapped stickers (set by BQMM). */
    public void bind(EditText editView, IBqmmSendMessageListener listener) {
        this.editView = editView;
        this.listener = listener;
    }
}
