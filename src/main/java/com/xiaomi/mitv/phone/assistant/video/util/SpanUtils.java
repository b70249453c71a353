/*
 * Static helpers that color parts of text with foreground color spans, either by index range or at
 * every regex match.
 */
package com.xiaomi.mitv.phone.assistant.video.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanUtils {

    /**
     * Rebuilds from the view's plain string, so spans already on the text are dropped; start and
     * end must lie within the text.
     */
    public static TextView setColorSpan(TextView rootTextView, int textColor, int StartPos, int endPos) {
        SpannableStringBuilder spannerInfo = new SpannableStringBuilder(rootTextView.getText().toString());
        ForegroundColorSpan forgroundSpan = new ForegroundColorSpan(textColor);
        spannerInfo.setSpan(forgroundSpan, StartPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rootTextView.setText(spannerInfo);
        return rootTextView;
    }


    /**
     * The pattern is compiled as a regular expression, e.g. "ab" over "abcab" colors 0 to 2 and 3
     * to 5.
     */
    public static SpannableString highlightPattern(int color, String text, String pattern) {
        SpannableString spannable = new SpannableString(text);
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
