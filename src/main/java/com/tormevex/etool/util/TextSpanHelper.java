/*
 * Sets a TextView to a title followed by a grey suffix in a smaller size, using two spans on one
 * SpannableString.
 */
package com.tormevex.etool.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Helper used to append a smaller grey suffix to a title.
 */
public class TextSpanHelper {

    public static void appendGreySuffix(TextView tv, String title, String greys) {
        // With no suffix the method returns before setText, so the TextView keeps its previous
        // text rather than showing the title alone.
        if (greys == null || TextUtils.isEmpty(greys)) {
            return;
        }
        greys = "  " + greys;
        //设置数据
        SpannableString showMsg = new SpannableString(title + greys);
        // The spans start at the end of the title and cover the two-space gap as well. Example:
        // title "Book" and suffix "v2" give "Book  v2" with spans from 4 to 8. Size 40 is in
        // pixels, as with the single-argument AbsoluteSizeSpan.
        int i = title.length();
        int j = greys.length();
        // 文字大小
        showMsg.setSpan(new AbsoluteSizeSpan(40), i, i + j,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 字体颜色
        showMsg.setSpan(new ForegroundColorSpan(Color.GRAY), i, i + j,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文本
        tv.setText(showMsg);
    }
}
