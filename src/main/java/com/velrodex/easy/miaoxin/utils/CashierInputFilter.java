/*
 * Works on the text the edit would produce: returning null keeps the edit as typed, "" rejects it,
 * and a replacement swaps in different input.
 */
package com.velrodex.easy.miaoxin.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits and one decimal point, at most two decimals, at most MAX_VALUE. A leading
 * "." becomes "0.", and "0" may only be followed by a point.
 */
public class CashierInputFilter implements InputFilter {

    private static final double MAX_VALUE = 1000000;
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // Clearing the field leaves an empty result, which is allowed.
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9.]*")) {
            return "";
        }
        CharSequence replacement = null;
        if (result.startsWith(POINTER)) {
            // Typing "." into an empty field yields "0.". A leading point left by a deletion, such
            // as removing the "0" of "0.5", is rejected instead.
            if (dstart == 0 && input.startsWith(POINTER)) {
                result = "0" + result;
                replacement = "0" + input;
            } else {
                return "";
            }
        }
        int point = result.indexOf(POINTER);
        if (point != result.lastIndexOf(POINTER)) {
            return "";
        }
        // Counts the digits after the point: "1.234" has 3 and is rejected.
        if (point >= 0 && result.length() - point - 1 > POINTER_LENGTH) {
            return "";
        }
        if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
            return "";
        }
        // A trailing point is checked as "X.0"; "1000000." passes and "1000001" fails.
        if (Double.parseDouble(result.endsWith(POINTER) ? result + "0" : result) > MAX_VALUE) {
            return "";
        }
        return replacement;
    }
}
