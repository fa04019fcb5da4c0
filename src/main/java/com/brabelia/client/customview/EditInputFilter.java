/*
 * Builds the whole field as it would read after each edit and rejects any edit that breaks the
 * money pattern.
 */
package com.brabelia.client.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤:只允许数字和一个小数点,小数点后最多两位,不能以小数点开头
 */
public class EditInputFilter implements InputFilter {

    public EditInputFilter(Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // The pattern allows empty text, "12", "12." and "12.34" but not ".5" or "12.345"; typing
        // "5" after "12.34" is refused.
        if (result.matches("(\\d+(\\.\\d{0,2})?)?")) {
            return null;
        }
        // 不接受本次修改,保留被替换的原文
        return dest.subSequence(dstart, dend);
    }
}
