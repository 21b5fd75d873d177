/*
 * Chat row for type 2 messages that shows text and stickers in a BQMMMessageText. The layout is
 * picked by message direction when the row is built. Each setUpView parses the JSON content into
 * MsgEntity.
 */
package com.velrodex.easy.miaoxin.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatRowEmojiText extends BaseChatRow {
    public BQMMMessageText bqmmMessageText;

    public ChatRowEmojiText(Context context, ImMessage imMessage, int position, BaseAdapter adapter) {
        super(context, imMessage, position, adapter);
    }


    @Override
    protected void onFindViewById() {

        bqmmMessageText = (BQMMMessageText) findViewById(R.id.content);

    }

    @Override
    protected void onInflatView() {

        // Runs from the base constructor. A type in neither set inflates nothing, so
        // bqmmMessageText stays null.
        if (toUsermsg(imMessage.getType())) {
            inflater.inflate(R.layout.ab_emojitextto_list_item, this);
        } else if (fromUsermsg(imMessage.getType())) {
            inflater.inflate(R.layout.ab_emojitextfrom_list_item, this);
        }

    }

    @Override
    protected void onUpdateView() {
        // Makes the owning adapter redraw every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onSetUpView() {
        String content = imMessage.getContent();
        Gson gson = new Gson();
        // The message content is JSON for MsgEntity. Plain text is set as it is; a message with
        // msgCodes is shown from its codes, as the chat adapters show a sticker.
        MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
        if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {
            bqmmMessageText.setText(msgEntity.getMsgString());
            // Stickers inside plain text are drawn 40dp in size, converted to pixels.
            bqmmMessageText.setStickerSize(ScreenUtil.dp2px(40.0F));

        } else {
            try {
                // msgCodes must parse as a JSON array. On a JSONException the trace is printed and
                // the view is not updated for this message.
                bqmmMessageText.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), new JSONArray(msgEntity.getMsgCodes()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
