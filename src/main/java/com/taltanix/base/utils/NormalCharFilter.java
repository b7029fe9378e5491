/*
 * Accepts an edit only when the whole inserted text is digits, ASCII letters or Unicode
 * punctuation.
 */
package com.taltanix.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤，只能输入字母数字和符号
 * */
public class NormalCharFilter implements InputFilter {

    Pattern allowedPattern = Pattern.compile("^[0-9a-zA-Z\\p{P}]+$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The pattern tests the whole source, not just start..end. Returning "" drops the edit and
        // null keeps it, and an empty source also fails the + quantifier.
        Matcher matcher = allowedPattern.matcher(source);
        if (!matcher.find()) {
            return "";
        }
        return null;
    }
}
