/*
 * Holds the paint, colors, letter table and offscreen bitmap used to draw an alphabet index and a
 * highlight bubble over it. Values come from a TypedArray, with library resources as fallbacks.
 * drawHighlight clears the bitmap and paints the background into it. drawLetter draws each letter
 * on the view canvas, and again in the highlight color on the bitmap when the letter overlaps the
 * highlight bounds. drawIndicatorBackground masks the bitmap to the background's shape and copies
 * it into bounds, while updateBounds and animateTo move those bounds.
 */
package com.xiaomi.passport.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.xiaomi.passport.ArrayRes;
import com.xiaomi.passport.ColorRes;
import com.xiaomi.passport.DimenRes;
import com.xiaomi.passport.DrawableRes;

class IndexerDrawHelper {
    
    Paint paint;
    int textColor;
    int activatedTextColor;
    int highlightTextColor;
    String[] letters;
    BitmapDrawable background;
    Bitmap bitmap;
    Canvas canvas;
    Xfermode dstInMode;
    Xfermode clearMode;
    Rect clipRect;
    Rect textBounds;
    Rect bounds;
    ValueAnimator animator;
    
    /**
     * TypedArray indexes used: 0 is the letter table, 1 the text size, 2 to 4 the normal,
     * activated and highlight colors, and 5 the highlight background. Only a BitmapDrawable
     * background sets up the offscreen bitmap, canvas, clip rect and blend modes.
     */
    IndexerDrawHelper(Context context, TypedArray a) {
        paint = new Paint();
        bounds = new Rect();
        textBounds = new Rect();
        Resources res = context.getResources();
        
        CharSequence[] letterTable = a.getTextArray(0);
        if (letterTable != null) {
            letters = new String[letterTable.length];
            int index = 0;
            for (int i = 0, length = letterTable.length; i < length; i++) {
                CharSequence letter = letterTable[i];
                letters[index++] = letter.toString();
            }
        } else {
            letters = res.getStringArray(ArrayRes.passport_alphabet_table);
        }
        
        textColor = a.getColor(2, res.getColor(ColorRes.passport_alphabet_indexer_text_color));
        activatedTextColor = a.getColor(3, res.getColor(ColorRes.passport_alphabet_indexer_activated_text_color));
        highlightTextColor = a.getColor(4, res.getColor(ColorRes.passport_alphabet_indexer_highlight_text_color));
        paint.setTextSize(a.getDimension(1, res.getDimension(DimenRes.passport_alphabet_indexer_text_size)));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Drawable bgDrawable = a.getDrawable(5);
        if (bgDrawable == null) {
            bgDrawable = res.getDrawable(DrawableRes.passport_alphabet_indexer_text_highlight_bg);
        }
        if (bgDrawable != null && bgDrawable instanceof BitmapDrawable) {
            background = (BitmapDrawable) bgDrawable;
            // Copied as a mutable ARGB_8888 bitmap because a Canvas can only draw into a mutable
            // bitmap, and this leaves the drawable's own bitmap unchanged.
            bitmap = background.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            clipRect = new Rect();
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
        // Starts the highlight centered at the origin.
        updateBounds(0f, 0f);
    }
    
    /**
     * Resets the offscreen bitmap: the CLEAR mode wipes it to transparent, the paint's previous
     * mode is restored, and the background is drawn at the full bounds size. clipRect is reset to
     * the highlight bounds for the overlap tests in drawLetter.
     */
    void drawHighlight() {
        Paint p = paint;
        Xfermode xfermode = p.getXfermode();
        p.setXfermode(clearMode);
        canvas.drawPaint(p);
        p.setXfermode(xfermode);
        background.setBounds(0, 0, bounds.width(), bounds.height());
        background.draw(canvas);
        clipRect.set(bounds);
    }
    
    /**
     * Centers a rect of the background's intrinsic size on (left, top), shifted one pixel right.
     * With a 40 by 50 background and center (30, 100), the result is left 11, top 75, right 51 and
     * bottom 125.
     */
    void updateBounds(float left, float top) {
        float halfWidth = (float)background.getIntrinsicWidth() / 2f;
        float halfHeight = (float)background.getIntrinsicHeight() / 2f;
        bounds.set((int)(left - halfWidth + 1f), (int)(top - halfHeight), (int)(left + halfWidth + 1f), (int)(top + halfHeight));
    }
    
    /**
     * Animates the highlight's vertical center from where it is now to the target over 200 ms. Any
     * running animation is canceled first, so only the latest one feeds the listener. With bounds
     * top 75 and bottom 125, an animation to 300 starts at 100.
     */
    void animateTo(float to, ValueAnimator.AnimatorUpdateListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        
        float from = bounds == null ? to : (float)(bounds.top + bounds.bottom) / 2f;
        
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(listener);
        animator.setDuration(200L);
        animator.start();
    }
    
    /**
     * DST_IN keeps the bitmap's pixels only where the background is opaque, trimming the
     * highlighted letters to the background's shape. The whole bitmap is then drawn into bounds on
     * the given canvas, and the background paint's previous mode is restored.
     */
    void drawIndicatorBackground(Canvas canvas) {
        Paint p = background.getPaint();
        Xfermode xfermode = p.getXfermode();
        p.setXfermode(dstInMode);
        background.draw(this.canvas);
        p.setXfermode(xfermode);
        canvas.drawBitmap(bitmap, null, bounds, null);
        
    }
    
    /**
     * Draws the letter at index centered on (letterLeft, letterTop) in the normal or activated
     * color. If its text box overlaps the highlight, the letter is drawn again in the highlight
     * color on the offscreen bitmap, in coordinates relative to bounds.
     */
    void drawLetter(Canvas canvas, boolean activated, int index, float letterLeft, float letterTop) {
        
        Paint p = paint;
        
        // "!" in the table is shown as a star
        String letter = TextUtils.equals(letters[index], "!") ? "\u2605" : letters[index];
        p.getTextBounds(letter, 0, letter.length(), textBounds);
        
        float letterWidth = (float) textBounds.width();
        float letterHeight = (float) textBounds.height();
        
        p.setColor(activated ? activatedTextColor : textColor);
        
        // Moves the baseline so the text's vertical center falls on letterTop; for text bounds top
        // -20 and bottom 0, textY is letterTop + 10. Align.CENTER already centers the text
        // horizontally.
        float textY = letterTop - (float)(textBounds.top + textBounds.bottom) / 2f;
        canvas.drawText(letter, letterLeft, textY, p);
        
        // When Rect.intersect returns true it shrinks clipRect to the overlap, so clipRect is
        // reset to bounds afterwards for the next letter.
        if (clipRect.intersect((int)(letterLeft - letterWidth / 2f), (int)(letterTop - letterHeight / 2f), (int)(letterLeft + letterWidth / 2f), (int)(letterTop + letterHeight / 2f))) {
            float highLightLetterLeft = letterLeft - (float)bounds.left;
            float highLightLetterTop = letterTop - (float)bounds.top;
            p.setColor(highlightTextColor);
            textY = highLightLetterTop - (float)(textBounds.top + textBounds.bottom) / 2f;
            this.canvas.drawText(letter, highLightLetterLeft, textY, p);
            clipRect.set(bounds);
        }
    }
}
