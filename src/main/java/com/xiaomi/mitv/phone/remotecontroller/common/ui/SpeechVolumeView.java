/*
 * Draws a speech volume meter as four horizontal bars inside a translucent square with rounded
 * corners. init works out all geometry once from dimension resources. setVolume stores the level
 * and its height in pixels, then invalidates, and onDraw fills whole bars from the bottom up and
 * part of the next one. setMaxVolume should come before setVolume, because volumePixels is
 * computed with the maxVolume current at that moment.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.R;

public class SpeechVolumeView extends View {

    private int volume = 0;
    private float volumePixels = 0;
    private int maxVolume = 1;

    private Paint backgroundPaint;
    private Paint idlePaint;
    private Paint activePaint;

    private RectF backgroundRect;

    private float bar1Width;
    private float bar2Width;
    private float bar3Width;
    private float bar4Width;

    private float barHeight;
    private float borderWidth;
    private float barRadius;

    private RectF bar1Rect;
    private RectF bar2Rect;
    private RectF bar3Rect;
    private RectF bar4Rect;

    private RectF[] bars;

    public SpeechVolumeView(Context context) {
        super(context);
        init(context);
    }

    public SpeechVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeechVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        bar1Width = getResources().getDimension(R.dimen.speech_volum_1);
        bar2Width = getResources().getDimension(R.dimen.speech_volum_2);
        bar3Width = getResources().getDimension(R.dimen.speech_volum_3);
        bar4Width = getResources().getDimension(R.dimen.speech_volum_4);

        barHeight = getResources().getDimension(R.dimen.speech_volum_height);
        borderWidth = getResources().getDimension(R.dimen.speech_volum_border);
        barRadius = getResources().getDimension(R.dimen.speech_volum_radius);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#000000"));
        backgroundPaint.setAlpha(76);

        backgroundRect = new RectF(0, 0, borderWidth, borderWidth);

        // These values are the top y of each bar. Four bars with three gaps of a third of a bar
        // take 4h + 3·h/3 = 5h, so starting at (borderWidth − 5h)/2 centres the stack vertically,
        // and bar4 ends up highest on screen.
        float bar4Bottom = (borderWidth - barHeight * 5) / 2f;
        float bar3Bottom = bar4Bottom + barHeight + barHeight / 3;
        float bar2Bottom = bar3Bottom + barHeight + barHeight / 3;
        float bar1Bottom = bar2Bottom + barHeight + barHeight / 3;

        // Each bar is centred horizontally by keeping equal margins of (borderWidth − width)/2 on
        // both sides.
        bar1Rect = new RectF((borderWidth - bar1Width) / 2f, bar1Bottom, (borderWidth + bar1Width) / 2f, bar1Bottom
                + barHeight);

        bar2Rect = new RectF((borderWidth - bar2Width) / 2f, bar2Bottom, (borderWidth + bar2Width) / 2f, bar2Bottom
                + barHeight);

        bar3Rect = new RectF((borderWidth - bar3Width) / 2f, bar3Bottom, (borderWidth + bar3Width) / 2f, bar3Bottom
                + barHeight);

        bar4Rect = new RectF((borderWidth - bar4Width) / 2f, bar4Bottom, (borderWidth + bar4Width) / 2f, bar4Bottom
                + barHeight);

        // Index 0 is the lowest bar on screen, so filling by rising index grows the meter upward.
        bars = new RectF[4];
        bars[0] = bar1Rect;
        bars[1] = bar2Rect;
        bars[2] = bar3Rect;
        bars[3] = bar4Rect;

        idlePaint = new Paint();
        idlePaint.setColor(Color.parseColor("#555555"));
        idlePaint.setAlpha(255);

        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#1155ee"));
        activePaint.setAlpha(255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(backgroundRect, barRadius, barRadius, backgroundPaint);
        for (int i = 0; i < bars.length; i++) {
            canvas.drawRect(bars[i], idlePaint);
        }

        // Integer division counts the full bars: with maxVolume 10 and volume 6, 24/10 gives 2
        // bars, volumePixels is 2.4h, and 0.4h is left for the third bar.
        int i = 0;
        float remain = volumePixels;
        for (; i < volume * 4 / maxVolume; i++) {
            canvas.drawRect(bars[i], activePaint);
            remain -= barHeight;
        }

        // 部分填充下一格
        if (remain > 0 && i < 4) {
            // The partial fill rises from the bar's bottom edge by the height that remains.
            canvas.drawRect(bars[i].left, bars[i].bottom - remain, bars[i].right, bars[i].bottom, activePaint);
        }

        super.onDraw(canvas);
    }

    // 最大音量的设置
    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    // 当前的音量
    public void setVolume(int volume) {
        this.volume = volume;
        this.volumePixels = (volume * 4 * barHeight) / maxVolume;

        invalidate();
    }
}
