package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Colours each #topic# pair of a shared screenshot's text, as the submit screen does: '#' marks are
 * paired from the left, and an unpaired '#' or an empty "##" ends the scan. With a listener, a tap
 * on a pair reports the topic without its marks.
 */
public class HashtagSpans {

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    public static CharSequence highlightHashtags(String text, final TagClickListener listener) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        final int color = Color.parseColor("#038bf4");
        int index = 0;
        while (index < text.length()) {
            int start = text.indexOf('#', index);
            if (start < 0) {
                break;
            }
            int end = text.indexOf('#', start + 1);
            if (end < 0 || end - start == 1) {
                break;
            }
            final String tag = text.substring(start + 1, end);
            if (listener != null) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onTagClick(tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(color);
                    }
                }, start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ForegroundColorSpan(color), start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = end + 1;
        }
        return spannable;
    }
}
