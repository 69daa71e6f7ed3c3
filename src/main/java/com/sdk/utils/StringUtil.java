package com.sdk.utils;

import android.text.TextUtils;

import java.util.List;

public class StringUtil {

    /**
     * True when the two lists hold the same strings in the same order (both null or empty count as
     * the same).
     */
    public static boolean checkDiffrent(List<String> first, List<String> second) {
        if (CollectionUtil.isEmpty(first) || CollectionUtil.isEmpty(second)) {
            return CollectionUtil.isEmpty(first) && CollectionUtil.isEmpty(second);
        }
        return first.equals(second);
    }

    /**
     * The items joined with separator; "" for an empty or null list.
     */
    public static String join(List<String> list, String separator) {
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * Drops one trailing suffix, if the text ends with it: ("12,34,", ",") gives "12,34".
     */
    public static String removeLast(String text, String suffix) {
        if (text != null && suffix != null && text.endsWith(suffix)) {
            return text.substring(0, text.length() - suffix.length());
        }
        return text;
    }
}
