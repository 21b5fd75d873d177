package com.velrodex.easy.miaoxin.uis.widgets.sidebar;

import java.io.UnsupportedEncodingException;

/**
 * Spells a name for the A-Z friend lists: every common Chinese character (GB2312 level one, which
 * is ordered by pinyin) becomes the lower-case first letter of its pinyin; other characters stay
 * as they are.
 */
public class CharacterParserUtil {

    /**
     * GB2312 section-position codes where each initial's run of characters starts (啊 芭 擦 搭 蛾 发
     * 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝), and the end of level one.
     */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(c < 128 ? c : convert(c));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return c;
    }
}
