/*
 * Scales a pager's children so the page at the current position is enlarged to 1.25. As the offset
 * grows, that enlargement shifts linearly toward the next page.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.view.View;
import android.view.ViewGroup;

public class ScaleTransformer implements PageTransformer{
    private static void setViewScale(View view, float scale){
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void transformPage(ViewGroup customViewPagerParent, int currentItem, float positionOffset) {
        // Children are indexed by page position, so the parent must hold a child at both the floor
        // and the ceiling index.
        double xPosition = currentItem + positionOffset;
        int curPosition = (int) Math.floor(xPosition);
        int nextPosition = (int) Math.ceil(xPosition);
        View curCenterView = customViewPagerParent.getChildAt(curPosition);
        View nextCenterView = customViewPagerParent.getChildAt(nextPosition);

        // At offset 0, floor and ceil match, so both lookups give the same view. Every other child
        // is reset to 1 to undo scales left over from earlier scrolls.
        if (positionOffset == 0) {
            for (int i = 0; i < customViewPagerParent.getChildCount(); i++) {
                View view = customViewPagerParent.getChildAt(i);
                if (view == nextCenterView) {
                    continue;
                }
                setViewScale(view, 1);
            }
            setViewScale(nextCenterView, 1.25f);
        } else {
            // Example: item 2 with offset 0.4 scales child 2 to 1.15 and child 3 to 1.1. Other
            // children keep their previous scale.
            float curScale = 1 + 0.25f * (1 - positionOffset);
            float nextScale = 1 + 0.25f * positionOffset;
            setViewScale(curCenterView, curScale);
            setViewScale(nextCenterView, nextScale);
        }
    }
}
