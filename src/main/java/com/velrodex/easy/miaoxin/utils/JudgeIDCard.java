/*
 * Runs the checks in a fixed order (length, character set, birth date, area code, then check
 * character) and returns the message of the first one that fails. A lowercase "x" at the end is
 * accepted because the number is upper-cased first.
 */
package com.velrodex.easy.miaoxin.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Checks an 18-digit resident ID number (GB 11643): province code, birth date and the ISO 7064
 * MOD 11-2 check character. Returns "" when valid, otherwise the reason to show.
 */
public class JudgeIDCard {

    private static final List<String> AREA = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
            "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a remainder of 0 needs "1", and a remainder of 2 needs
     * "X".
     */
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null || IDStr.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String id = IDStr.toUpperCase();
        String body = id.substring(0, 17);
        if (!body.matches("[0-9]{17}") || !id.substring(17).matches("[0-9X]")) {
            return "身份证号码除最后一位外，都应为数字；最后一位为数字或X。";
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March; with a
        // ParsePosition, a failure returns null rather than throwing.
        format.setLenient(false);
        Date date = format.parse(birth, new ParsePosition(0));
        if (date == null) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        // Birth years before 1900 and dates after today are refused.
        if (born.get(Calendar.YEAR) < 1900 || date.after(now.getTime())) {
            return "身份证生日不在有效范围。";
        }
        if (!AREA.contains(body.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHT[i];
        }
        if (CHECK[sum % 11] != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }
}
