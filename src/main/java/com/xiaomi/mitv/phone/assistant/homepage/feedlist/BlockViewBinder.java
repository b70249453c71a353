/*
 * Static helpers that bind BlockItem data to views. loadImage builds a Glide request with a
 * solid-color placeholder, and isHidden tests for a marker prefix. The badge binders show an
 * item's episode text when present, or else its right value as a styled score string. bindBadge
 * and bindBoldBadge share that fallback through bindRightText and differ only in how the episode
 * is styled.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BlockViewBinder {

    /**
     * Returns the request without a target, so callers still have to call into(...) on it. The
     * same color drawable is shown while loading and on failure, so a broken URL looks the same as
     * a pending one.
     */
    public static RequestBuilder<Drawable> loadImage(Context context, String url) {
        ColorDrawable defDrawable = new ColorDrawable(Color.parseColor("#ededed"));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defDrawable)
                .error(defDrawable);

        return Glide.with(context)
                .load(url)
                .apply(requestOptions);
    }

    public static boolean isHidden(String src) {
        // Null or empty counts as hidden, as does any string starting with "hide", such as
        // "hide_title". The prefix check is case-sensitive.
        return TextUtils.isEmpty(src) || src.startsWith("hide");
    }

    public static void bindBadge(TextView textView, BlockItem blockItem) {
        if (blockItem == null) return;
        // Episode text takes precedence; right is used only when episode is null or empty.
        if (!TextUtils.isEmpty(blockItem.getEpisode())) {
            textView.setText(blockItem.getEpisode());
            textView.setTextColor(Color.WHITE);
        } else {
            bindRightText(textView, blockItem.getRight());
        }
    }

    public static void bindRightText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Appends a one-character suffix. For example, "8.5" becomes a four-character string:
            // the last character gets a 10dp size span (the true flag selects dip units) and
            // indices 0 to 2 are made bold.
            String formatedText = String.format("%s分", text);
            SpannableString spannableString = new SpannableString(formatedText);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), formatedText.length() - 1, formatedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, formatedText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setTextColor(App.getAppContext().getResources().getColor(2131099943));
        } else {
            // Empty or null input clears the text but leaves the previous text color in place.
            textView.setText("");
        }

    }

    public static void bindBoldBadge(TextView textView, BlockItem blockItem) {
        if (blockItem == null) return;
        if (!TextUtils.isEmpty(blockItem.getEpisode())) {
            textView.setText(blockItem.getEpisode());
            // Unlike bindBadge, the episode uses a color resource and a bold typeface instead of
            // plain white.
            textView.setTextColor(textView.getContext().getResources().getColor(2131099743));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            bindRightText(textView, blockItem.getRight());
        }
    }
}
