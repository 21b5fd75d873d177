// Stand-in for com.melink.bqmmsdk.sdk.BQMMMessageHelper (BQMM emoji SDK): turns a sticker or a
// mixed message into the text and the [[content, type]] data (type "0" text, "1" sticker code)
// that the app sends.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {

    public static JSONArray getFaceMessageData(Emoji emoji) {
        JSONArray data = new JSONArray();
        data.put(new JSONArray().put(emoji.getEmoCode()).put("1"));
        return data;
    }

    public static String getFaceMessageString(Emoji emoji) {
        return "[" + emoji.getEmoText() + "]";
    }

    public static JSONArray getMixedMessageData(List<Object> list) {
        JSONArray data = new JSONArray();
        for (Object o : list) {
            if (o instanceof Emoji) {
                data.put(new JSONArray().put(((Emoji) o).getEmoCode()).put("1"));
            } else {
                data.put(new JSONArray().put(String.valueOf(o)).put("0"));
            }
        }
        return data;
    }

    public static String getMixedMessageString(List<Object> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(o instanceof Emoji ? getFaceMessageString((Emoji) o) : String.valueOf(o));
        }
        return sb.toString();
    }
}
