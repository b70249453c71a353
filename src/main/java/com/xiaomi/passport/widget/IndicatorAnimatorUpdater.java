/*
 * Animation listener that moves the indexer's highlight to each animated vertical value, centered
 * across the indexer's width, and requests a redraw.
 */
package com.xiaomi.passport.widget;

import android.animation.ValueAnimator;

class IndicatorAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final AlphabetFastIndexer indexer;

    IndicatorAnimatorUpdater(AlphabetFastIndexer indexer2) {
        indexer = indexer2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        indexer.drawHelper.updateBounds(indexer.getWidth() / 2.0F, ((Float)animator.getAnimatedValue()).floatValue());
        indexer.postInvalidate();
    }
}
