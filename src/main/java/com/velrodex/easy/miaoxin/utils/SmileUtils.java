/*
 * Turns emoji keys in chat text into inline pictures. A regex finds each candidate key,
 * containsKey checks that it is one of the forty, and the mipmap of the same name is set as an
 * ImageSpan over the key's characters.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoji. Each mipmap "f1".."f40" is written in a message as its key "[f1]".."[f40]"; the
 * chat screens look a key up by its mipmap name through the public field of that name.
 * getSmiledText draws every known key in a text as its picture.
 */
public class SmileUtils {

    /**
     * Each constant's text is its own name in brackets. A new emoji therefore needs a constant, a
     * mipmap of the same name and a larger COUNT.
     */
    public static final String f1 = "[f1]";
    public static final String f2 = "[f2]";
    public static final String f3 = "[f3]";
    public static final String f4 = "[f4]";
    public static final String f5 = "[f5]";
    public static final String f6 = "[f6]";
    public static final String f7 = "[f7]";
    public static final String f8 = "[f8]";
    public static final String f9 = "[f9]";
    public static final String f10 = "[f10]";
    public static final String f11 = "[f11]";
    public static final String f12 = "[f12]";
    public static final String f13 = "[f13]";
    public static final String f14 = "[f14]";
    public static final String f15 = "[f15]";
    public static final String f16 = "[f16]";
    public static final String f17 = "[f17]";
    public static final String f18 = "[f18]";
    public static final String f19 = "[f19]";
    public static final String f20 = "[f20]";
    public static final String f21 = "[f21]";
    public static final String f22 = "[f22]";
    public static final String f23 = "[f23]";
    public static final String f24 = "[f24]";
    public static final String f25 = "[f25]";
    public static final String f26 = "[f26]";
    public static final String f27 = "[f27]";
    public static final String f28 = "[f28]";
    public static final String f29 = "[f29]";
    public static final String f30 = "[f30]";
    public static final String f31 = "[f31]";
    public static final String f32 = "[f32]";
    public static final String f33 = "[f33]";
    public static final String f34 = "[f34]";
    public static final String f35 = "[f35]";
    public static final String f36 = "[f36]";
    public static final String f37 = "[f37]";
    public static final String f38 = "[f38]";
    public static final String f39 = "[f39]";
    public static final String f40 = "[f40]";

    /**
     * This is the upper bound that containsKey checks. The regex admits only one or two digits, so
     * keys above [f99] could never match even if COUNT grew.
     */
    private static final int COUNT = 40;
    /**
     * Matches "[f", one or two digits and "]", capturing the number, for example [f7] or [f07].
     * containsKey then rejects forms that are not exact keys.
     */
    private static final Pattern KEY = Pattern.compile("\\[f(\\d{1,2})\\]");
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The factory wraps the text in a new Spannable, so the spans go on the returned copy
        // rather than on the caller's text.
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * Puts an image span over each emoji key of the text whose picture exists; true if any was
     * added.
     */
    private static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        Matcher matcher = KEY.matcher(spannable);
        while (matcher.find()) {
            // group() is the whole bracketed match, so [f41] or [f07] is skipped here.
            if (!containsKey(matcher.group())) {
                continue;
            }
            // getIdentifier returns 0 when no mipmap of that name exists, and the key is then
            // skipped rather than failing.
            int resId = context.getResources().getIdentifier("f" + matcher.group(1), "mipmap", context.getPackageName());
            // An existing ImageSpan over the same range also skips the key, so running this on
            // already converted text adds no second picture.
            if (resId == 0 || spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasChanges = true;
        }
        return hasChanges;
    }

    public static boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        Matcher matcher = KEY.matcher(key);
        if (!matcher.matches()) {
            return false;
        }
        // Rebuilding the key rejects zero padding: [f07] parses to 7 but rebuilds as [f7]. [f0]
        // fails the range check.
        int n = Integer.parseInt(matcher.group(1));
        return n >= 1 && n <= COUNT && key.equals("[f" + n + "]");
    }
}
