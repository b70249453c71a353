/*
 * Stacks its child views vertically at full width for a settings screen, letting PlaceholderLayout
 * children overlap their neighbours by half their height. It also keeps styles, divider and row
 * sizes, switch bitmaps and two listeners, all set through setters. Every constructor applies the
 * same defaults and then calls init, which reads row dimensions and loads the dark switch bitmaps.
 * onMeasure sizes the group from the parent's limits through resolveWidth and resolveHeight, and
 * onLayout then places the measured children top to bottom.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class RCSetViewV2 extends ViewGroup {
    private Bitmap switchBgBitmap;
    /**
     * Created empty in init; getItemCount reports its size, which need not equal the number of
     * child views.
     */
    private List<Object> items;
    private SettingCallback statusChangeListener;
    private Bitmap switchBgAltBitmap;
    private Bitmap switchOnBitmap;
    private Bitmap switchOffBitmap;
    private int bottomMargin;
    private boolean indicatorCanMove;
    private int leftMargin;
    private int rightMargin;
    private boolean showGroupTitle;
    private int topMargin;
    private int titleStyle;
    private int contentStyle;
    private int dividerColor;
    private int groupStyle;
    private SettingListener triggerClickListener;
    private int dividerHeight;
    private int itemHeight;
    private int itemLargeHeight;
    private int itemBackground;
    private int arrowIcon;
    private boolean showTopDivider;
    private boolean showBottomDivider;
    private int groupType;

    /**
     * All three constructors assign the same defaults before init, so a changed default must be
     * changed in each of them.
     */
    public RCSetViewV2(Context context) {
        super(context);
        this.showGroupTitle = true;
        this.indicatorCanMove = true;
        this.titleStyle = StyleResIds.setting_title_textstyle;
        this.contentStyle = StyleResIds.setting_content_textstyle;
        this.dividerColor = ColorResources.divider_color_black;
        this.groupStyle = StyleResIds.setting_group_textstyle;
        // -1 stays in these two fields until setItemLargeHeight or setItemBackGround replaces it.
        this.itemLargeHeight = -1;
        this.itemBackground = -1;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.arrowIcon = DrawableIds.arrow_right;
        this.showTopDivider = false;
        this.showBottomDivider = false;
        this.groupType = 1;
        init();
    }

    public RCSetViewV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.showGroupTitle = true;
        this.indicatorCanMove = true;
        this.titleStyle = StyleResIds.setting_title_textstyle;
        this.contentStyle = StyleResIds.setting_content_textstyle;
        this.dividerColor = ColorResources.divider_color_black;
        this.groupStyle = StyleResIds.setting_group_textstyle;
        this.itemLargeHeight = -1;
        this.itemBackground = -1;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.arrowIcon = DrawableIds.arrow_right;
        this.showTopDivider = false;
        this.showBottomDivider = false;
        this.groupType = 1;
        init();
    }

    public RCSetViewV2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.showGroupTitle = true;
        this.indicatorCanMove = true;
        this.titleStyle = StyleResIds.setting_title_textstyle;
        this.contentStyle = StyleResIds.setting_content_textstyle;
        this.dividerColor = ColorResources.divider_color_black;
        this.groupStyle = StyleResIds.setting_group_textstyle;
        this.itemLargeHeight = -1;
        this.itemBackground = -1;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.arrowIcon = DrawableIds.arrow_right;
        this.showTopDivider = false;
        this.showBottomDivider = false;
        this.groupType = 1;
        init();
    }

    /**
     * AT_MOST and EXACTLY both yield the spec size, so even under wrap_content the view takes the
     * full offered width, for example AT_MOST 1080 gives 1080. UNSPECIFIED gives 0.
     */
    private int resolveWidth(int width) {
        int result;
        int specMode = MeasureSpec.getMode(width);
        int specSize = MeasureSpec.getSize(width);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    private void init() {
        // getDimension is truncated here, while the next line uses getDimensionPixelSize, which
        // rounds, so the two conversions can differ by a pixel.
        this.dividerHeight = (int) getResources().getDimension(DimensionIds.setting_activity_item_divider);
        this.itemHeight = getResources().getDimensionPixelSize(DimensionIds.setting_activity_item_height);
        this.items = new ArrayList<>();
        // The same background id is passed twice, so loadBitmaps decodes it once and shares that
        // bitmap.
        loadBitmaps(DrawableIds.switch_bg_dark, DrawableIds.switch_bg_dark, DrawableIds.switch_on_dark, DrawableIds.switch_off_dark);
    }

    /**
     * Same rule as resolveWidth: a bounded spec returns its size and UNSPECIFIED returns 0.
     */
    private int resolveHeight(int height) {
        int result;
        int specMode = MeasureSpec.getMode(height);
        int specSize = MeasureSpec.getSize(height);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Each call replaces all four bitmaps. BitmapFactory.decodeResource returns null for a
     * resource it cannot decode, and that null is stored as is.
     */
    public void loadBitmaps(int bgResId, int bgAltResId, int onResId, int offResId) {
        switchBgBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
        // Equal ids reuse the bitmap just decoded instead of decoding the same resource a second
        // time.
        if (bgAltResId == bgResId) {
            switchBgAltBitmap = switchBgBitmap;
        } else {
            switchBgAltBitmap = BitmapFactory.decodeResource(getResources(), bgAltResId);
        }
        switchOnBitmap = BitmapFactory.decodeResource(getResources(), onResId);
        switchOffBitmap = BitmapFactory.decodeResource(getResources(), offResId);
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on every layout pass, whether or not this view's own bounds
        // change.
        {
            int viewTop;
            int width = r - l;
            int childCount = getChildCount();
            int childTop = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Trace for A (100), placeholder P (measured 40), B (100): A spans 0 to 100, P is
                // pulled up by 20 to span 80 to 120, then childTop becomes 80 + 40 - 20 = 100, so
                // B starts at 100. The placeholder sits centred on the seam and adds no net
                // height.
                if (child instanceof PlaceholderLayout && i != 0) {
                    childTop -= child.getMeasuredHeight() / 2;
                }
                viewTop = childTop;
                // Every child is laid out from x 0 across the full width r - l.
                child.layout(0, viewTop, width, viewTop + child.getMeasuredHeight());
                // getHeight reads the bounds set on the line above, which equal the measured
                // height.
                childTop += child.getHeight();
                if (child instanceof PlaceholderLayout) {
                    childTop -= child.getMeasuredHeight() / 2;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is overwritten by setMeasuredDimension below. Only the final
        // setMeasuredDimension value counts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = resolveWidth(widthMeasureSpec);
        int heightSize = resolveHeight(heightMeasureSpec);
        // Each child is measured against this view's own specs; measureChildren skips GONE
        // children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * @param contentResId A style resource.
     */
    public void setContentStyle(int contentResId) {
        this.contentStyle = contentResId;
    }

    public void setDividerColor(int colorResId) {
        this.dividerColor = colorResId;
    }

    /**
     * @param height a dimen res.
     */
    public void setDividerHeight(int height) {
        // The argument is a dimen resource id. It is converted to pixels immediately and
        // truncated, unlike the style and colour setters, which store ids.
        this.dividerHeight = (int) getResources().getDimension(height);
    }

    public void setGroupStyle(int groupStyleResId) {
        this.groupStyle = groupStyleResId;
    }

    public void setGroupType(int type) {
        // The default set by every constructor is 1.
        this.groupType = type;
    }

    public void setIndicatorCanMove(boolean move) {
        this.indicatorCanMove = move;
    }

    public void setItemBackGround(int itemBackgroundResId) {
        this.itemBackground = itemBackgroundResId;
    }

    /**
     * @param height A dimen res.
     */
    public void setItemHeight(int height) {
        // getDimension is truncated here, while init used getDimensionPixelSize, which rounds, so
        // the same dimen can differ by one: 48.6 px gives 48 here but 49 from init.
        this.itemHeight = (int) getResources().getDimension(height);
    }

    /**
     * @param height A dimen res.
     */
    public void setItemLargeHeight(int height) {
        // Replaces the -1 default with pixels from the dimen id, truncated.
        this.itemLargeHeight = (int) getResources().getDimension(height);
    }

    /**
     * Told a switch item's key and new state, or an item's id and new value.
     */
    public interface SetStatusChangeListener extends SettingCallback {
        void onBooleanStatusChanged(String key, boolean value);

        void onIntStatusChanged(int id, int value);
    }

    public void setSetStatusChangeListener(final SettingCallback l) {
        // Only one listener is held; a later call replaces the earlier one, and null clears it.
        statusChangeListener = l;
    }

    public void setTitleStyle(int styleResId) {
        this.titleStyle = styleResId;
    }

    public void setTriggerClickListener(final SettingListener l) {
        // Only one trigger listener is held; a later call replaces the earlier one.
        triggerClickListener = l;
    }
}
