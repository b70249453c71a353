/*
 * Builds a vertical settings list out of rows and dividers. Callers configure styling through the
 * setters, then call addGroup for each group. Each call appends an optional group title with its
 * divider, then, for each non-null SetItem, a row wrapped in an ItemContainer followed by a
 * divider. Rows whose navigable flag is false get a custom-drawn switch whose touch handling flips
 * SetItem.checked and reports it through OnStatusChangeListener; navigable rows show a title and
 * arrow and report clicks through OnTriggerClickListener. Styling fields are read while rows are
 * built, so setters only affect rows added after them.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示设置项的容器，支持分组显示，支持开关按钮
 */
@SuppressLint("UseSparseArrays")
public class RCSetView extends LinearLayout {
    /**
     * Every row container added so far across all groups, in order; getItemCount reports its size
     * and addItems re-backgrounds its last element when a new row follows.
     */
    private List<ItemContainer> itemContainers;
    /**
     * Divider height in pixels, converted from a dimension resource in init or setDividerHeight.
     */
    private int dividerHeight;
    /**
     * Default row height in pixels, used for every row without a subtitle or when itemLargeHeight
     * is unset.
     */
    private int itemHeight;

    // 点击事件接口
    private OnStatusChangeListener statusChangeListener;
    private OnTriggerClickListener triggerClickListener;

    // Switch用到的图片资源
    private Bitmap switchBackground;
    private Bitmap switchBackgroundOff;
    private Bitmap switchThumbOn;
    private Bitmap switchThumbOff;

    // 设置项，可更改的设置项如下
    private boolean titleVisible = true;  // 整体是否显示标题
    private boolean indicatorCanMove = true;  // switch是否可以拖动
    private int titleStyle = R.style.setting_title_textstyle;
    private int contentStyle = R.style.setting_content_textstyle;
    private int dividerColor = R.color.divider_color_black;
    private int groupStyle = R.style.setting_group_textstyle;
    /**
     * Stays -1 until setItemLargeHeight is called; any value of 0 or less keeps subtitle rows at
     * itemHeight.
     */
    private int itemLargeHeight = -1;  // 如果item中有subtitle的话，可以使用这个属性指定该item的高度
    private int itemLeftMargin = 0;
    private int itemRightMargin = 0;
    private int itemTopMargin = 0;
    private int itemBottomMargin = 0;
    private boolean showTopDivider = false;
    private boolean showBottomDivider = false;
    private int itemBackground = 0;  // 使用id指定，0为无背景
    /**
     * Only resource ids greater than 0 are applied, so the -1 default disables a special first-row
     * or last-row background.
     */
    private int firstItemBackground = -1;
    private int lastItemBackground = -1;
    private int arrowDrawable = R.drawable.arrow_right;

    /****************************  设置项  *****************************/
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setIndicatorCanMove(boolean indicatorCanMove) {
        this.indicatorCanMove = indicatorCanMove;
    }

    public void setContentStyle(int contentStyle) {
        this.contentStyle = contentStyle;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        // Takes a dimension resource id, not pixels; the float from getDimension is truncated to
        // int.
        this.dividerHeight = (int) getResources().getDimension(dividerHeight);
    }

    public void setGroupStyle(int groupStyle) {
        this.groupStyle = groupStyle;
    }

    public void setItemBackGround(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setItemHeight(int itemHeight) {
        // Resource id as well, truncated like the divider height; init instead uses the pixel-size
        // conversion, which rounds.
        this.itemHeight = (int) getResources().getDimension(itemHeight);
    }

    public void setItemLargeHeight(int itemLargeHeight) {
        // Resource id; the truncated pixel value is used only for rows with a non-empty subtitle.
        this.itemLargeHeight = (int) getResources().getDimension(itemLargeHeight);
    }

    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }

    /**
     * Icons of a row's actions: add and more are not shown by this view; arrow marks a navigable
     * row.
     */
    public void setActionDrawables(int addDrawable, int moreDrawable, int arrowDrawable) {
        // Read only when an ArrowItemView is built, so it must be set before the rows are added.
        this.arrowDrawable = arrowDrawable;
    }

    /**
     * The groups of this view are always expanded, so there is nothing to collapse.
     */
    public void setCollapsible(boolean collapsible) {
    }

    /****************************  点击事件  *****************************/
    public void setSetStatusChangeListener(OnStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public void setTriggerClickListener(OnTriggerClickListener triggerClickListener) {
        this.triggerClickListener = triggerClickListener;
    }

    /****************************  Constructor  ******************************/
    public RCSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RCSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Defaults come from dimension resources and can be replaced later through
        // setDividerHeight and setItemHeight.
        dividerHeight = (int) getResources().getDimension(R.dimen.setting_activity_item_divider);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.setting_activity_item_height);
        itemContainers = new ArrayList<ItemContainer>();

        // Must run before any switch row is created, because SwitchView2 takes its size from these
        // bitmaps. The on and off backgrounds use the same id here, so one decoded bitmap serves
        // both.
        setSwitchBitmaps(R.drawable.switch_bg_dark, R.drawable.switch_bg_dark, R.drawable.switch_on_dark, R.drawable.switch_off_dark);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 根据进来的List依次添加数据进来，并且动态设置背景颜色
     */
    private void addItems(List<SetItem> items, String groupName) {
        // A null or empty list adds nothing at all, not even the group title or the top divider.
        if (items == null || items.isEmpty()) {
            return;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One params object is reused as the content layout params of every row added in this
        // call; only its margins are reassigned per row.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Also reused for every divider in this call; its left margin is set to itemLeftMargin
        // once the first row is added.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);

        // Checking for no children limits the top divider to the start of the first group.
        if (getChildCount() == 0 && showTopDivider) {
            View divider = new DividerView(getContext());
            divider.setBackgroundResource(dividerColor);
            addView(divider, dividerParams);
        }
        // A title needs both the view-wide titleVisible flag and a non-empty group name, and it
        // always brings a divider below it.
        if (titleVisible && !TextUtils.isEmpty(groupName)) {
            TextView groupTitle = new GroupTitleView(getContext());
            groupTitle.setText(groupName);
            addView(groupTitle, params);

            View divider;
            divider = new DividerView(getContext());
            divider.setBackgroundResource(dividerColor);
            addView(divider, dividerParams);
        }
        for (int index = 0; index < items.size(); index++) {
            // A null entry adds no row and no divider. The index still advances, so if the last
            // element is null, no row of this call takes the last-row background.
            if (items.get(index) == null) {
                continue;
            }

            RelativeLayout itemView;
            // navigable false makes a switch row bound to the item; true makes an arrow row that
            // carries only the title.
            if (!items.get(index).navigable) {   // switch
                itemView = new SwitchItemView(getContext());
                ((SwitchItemView) itemView).bind(items.get(index));
            } else {  // navigate
                itemView = new ArrowItemView(getContext());
                ((ArrowItemView) itemView).setTitle(items.get(index).title);
            }

            // 先设置item边距
            rlparams.leftMargin = itemLeftMargin;
            rlparams.rightMargin = itemRightMargin;
            rlparams.topMargin = itemTopMargin;
            rlparams.bottomMargin = itemBottomMargin;
            ItemContainer container = new ItemContainer(getContext());
            container.addView(itemView, rlparams);

            // 设置item控件背景
            // The previous row is no longer the last one; the first row keeps its own background.
            if (itemContainers.size() > (firstItemBackground > 0 ? 1 : 0) && lastItemBackground > 0) {
                itemContainers.get(itemContainers.size() - 1).setBackgroundResource(itemBackground);
            }
            // The first-row background goes only to the first row of the whole view, since
            // itemContainers is empty only then; later groups start with itemBackground.
            if (itemContainers.size() == 0 && firstItemBackground > 0) {  // 第一个Item设置成firstItemBackground
                container.setBackgroundResource(firstItemBackground);
            } else if (index == items.size() - 1) {  // 最后一个item
                if (lastItemBackground > 0) {
                    container.setBackgroundResource(lastItemBackground);
                } else {
                    container.setBackgroundResource(itemBackground);
                }
            } else  // 介于 firstItem 与 lastItem 之间的item
            {
                container.setBackgroundResource(itemBackground);
            }
            // A subtitle row gets the large height only when itemLargeHeight is above 0; otherwise
            // every row uses itemHeight.
            if (TextUtils.isEmpty(items.get(index).subtitle) || itemLargeHeight <= 0) {  // 正常高度的Item
                addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            } else {  // 设置了带副标题的item高度
                addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemLargeHeight));
            }

            // Each row gets a divider below it, indented by the row's left margin.
            View divider = new DividerView(getContext());
            divider.setBackgroundResource(dividerColor);
            dividerParams.leftMargin = itemLeftMargin;
            addView(divider, dividerParams);
            // The container is registered only after it and its divider are attached, so the
            // previous-row lookup above always sees the earlier row.
            itemContainers.add(container);
        }
        // Unless a bottom divider is wanted, the divider after this group's last row is removed.
        // If every item was null, the divider under the group title is the one removed.
        if (!showBottomDivider) {
            View divider = getChildAt(getChildCount() - 1);
            if (divider != null && divider instanceof DividerView) {
                removeViewAt(getChildCount() - 1);
            }
        }
    }

    /**
     * Counts rows only; titles and dividers are not included.
     */
    public int getItemCount() {
        return itemContainers.size();
    }

    public void addGroup(String groupName, List<SetItem> items) {
        addItems(items, groupName);
    }

    /**
     * 设置开关的背景图片（开/关）以及滑块图片（开/关）
     */
    public void setSwitchBitmaps(int resId, int resIdOff, int thumbOn, int thumbOff) {
        // Existing switches read these fields again when they redraw, but their size was fixed
        // from the bitmaps present when they were created.
        switchBackground = BitmapFactory.decodeResource(getResources(), resId);
        // The same id for on and off reuses the on bitmap instead of decoding the resource a
        // second time.
        if (resIdOff == resId) {
            switchBackgroundOff = switchBackground;
        } else {
            switchBackgroundOff = BitmapFactory.decodeResource(getResources(), resIdOff);
        }
        switchThumbOn = BitmapFactory.decodeResource(getResources(), thumbOn);
        switchThumbOff = BitmapFactory.decodeResource(getResources(), thumbOff);
    }

    /**
     * First and last take effect only when greater than 0; an itemBackground of 0 leaves rows
     * without a background.
     */
    public void setItemBackgrounds(int firstItemBackground, int itemBackground, int lastItemBackground) {
        this.firstItemBackground = firstItemBackground;
        this.itemBackground = itemBackground;
        this.lastItemBackground = lastItemBackground;
    }

    /**
     * 设置content视图与边距的距离，需要在addItem之前调用
     */
    public void setItemMargins(int itemLeftMargin, int itemRightMargin, int itemTopMargin, int itemBottomMargin) {
        // These only affect rows added after the call; rows already built keep the margins they
        // were given.
        this.itemBottomMargin = itemBottomMargin;
        this.itemLeftMargin = itemLeftMargin;
        this.itemRightMargin = itemRightMargin;
        this.itemTopMargin = itemTopMargin;
    }

    /**
     * Holds one row's data. The outer class reads the private fields directly, and the switch
     * writes checked back into the item when a listener is set.
     */
    public static class SetItem {
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNavigable(boolean navigable) {
            this.navigable = navigable;
        }

        private String title;    // 标题
        /**
         * Empty or null hides the subtitle view and keeps the row at itemHeight.
         */
        private String subtitle; // 子标题，string，为空隐藏
        private boolean checked;   // 开关是否打开，默认为false
        /**
         * false makes a switch row, true makes an arrow row that reports clicks.
         */
        private boolean navigable;
    }

    // 带标题、副标题和开关的item
    private class SwitchItemView extends RelativeLayout {
        private TextView titleView;
        private TextView subtitleView;
        private SwitchView2 switchView;

        public SwitchItemView(Context context) {
            super(context);
            initViews();
        }

        /**
         * Stacks the title above the subtitle in a left group that is centered vertically, and
         * puts the switch at the right, also centered vertically.
         */
        private void initViews() {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout titleGroup = new RelativeLayout(getContext());
            addView(titleGroup, params);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleView = new TextView(getContext());
            // The id lets the subtitle be placed BELOW the title; it only has to be unique inside
            // titleGroup.
            titleView.setId(100);
            // Styles are read when the row is built, so setTitleStyle and setContentStyle must
            // come before addGroup.
            titleView.setTextAppearance(getContext(), titleStyle);
            titleGroup.addView(titleView, params);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, 100);
            subtitleView = new TextView(getContext());
            subtitleView.setTextAppearance(getContext(), contentStyle);
            titleGroup.addView(subtitleView, params);

            // The switch is created before its params so its bitmap-derived width and height can
            // size it.
            switchView = new SwitchView2(getContext());
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            params.width = (int) switchView.viewWidth; // 根据背景图片的宽高设置控件的宽高
            params.height = (int) switchView.viewHeight;
            switchView.setFocusable(true);
            switchView.setFocusableInTouchMode(true);
            addView(switchView, params);
        }

        void bind(SetItem setItem) {
            titleView.setText(setItem.title);

            // An empty subtitle becomes GONE, leaving the title alone in the centered group.
            if (TextUtils.isEmpty(setItem.subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setText(setItem.subtitle);
            }

            // Binding sets the state without calling the listener, because setChecked only
            // redraws.
            switchView.setChecked(setItem.checked);
            // The link lets touch handling write the new state into this SetItem and report its
            // title.
            switchView.item = setItem;
        }
    }


    /********************  必要的样式  ********************************/
    private class SwitchView2 extends View {
        /**
         * Sizes in pixels, from the shared switch bitmaps.
         */
        private float viewWidth, viewHeight;
        private float thumbWidth, thumbHeight;

        /**
         * True when the press began on the thumb; only then can a drag move it.
         */
        private boolean touchStarted = false;
        private SetItem item = null;
        /**
         * Starts true, but bind overwrites it through setChecked before the view is shown.
         */
        private boolean checked = true;
        private Paint paint;

        private float thumbTop = 0;
        private float thumbLeft = 0;
        /**
         * Pixel inset of the thumb from either end when it is at rest.
         */
        private float thumbOffset = 4;
        /**
         * Clamped thumb position computed from the finger during a drag.
         */
        private float targetLeft = 0;
        /**
         * Set once a move passes 10 px from the press; while set, onDraw uses thumbLeft instead of
         * the rest positions.
         */
        private boolean moved = false;

        private float downX = 0;

        public SwitchView2(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            // The thumb size is taken from the off thumb and used for both states.
            viewWidth = switchBackground.getWidth();
            viewHeight = switchBackground.getHeight();
            thumbWidth = switchThumbOff.getWidth();
            thumbHeight = switchThumbOff.getHeight();
            paint = new Paint();
            // Centers the thumb vertically, e.g. a 60 px background and a 40 px thumb give a top
            // of 10.
            thumbTop = (viewHeight - thumbHeight) / 2;

            // Starts at the right end, which matches the checked default.
            this.thumbLeft = viewWidth - thumbWidth;
            this.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A press picks the thumb's current range: checked uses [viewWidth -
                    // thumbWidth, viewWidth], unchecked uses [0, thumbWidth]. With a width of 100
                    // and a thumb of 40, a checked press at x = 70 starts a drag and a press at x
                    // = 20 toggles.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float min = viewWidth - thumbWidth;
                        float max = viewWidth;

                        thumbLeft = viewWidth - thumbWidth;
                        targetLeft = thumbLeft;

                        if (!checked) {  // 未点击
                            max = thumbWidth;

                            thumbLeft = 0;
                            targetLeft = thumbLeft;
                            min = 0;
                        }

                        moved = false;
                        downX = event.getX();
                        // A press off the thumb toggles right away and returns false, so the
                        // change happens on press, not release.
                        if (downX >= min && downX <= max) {
                            touchStarted = true;
                        } else {
                            checked = !checked;

                            SetItem bindItem = item;
                            // SetItem.checked is written back only when a listener is set; with no
                            // listener, only the drawn state changes.
                            if (statusChangeListener != null && bindItem != null) {
                                bindItem.checked = checked;
                                statusChangeListener.onStatusChanged(bindItem.title, checked);
                            }

                            invalidate();
                            return false;
                        }
                    }

                    // A release after a real drag from the thumb decides by position with 10 px of
                    // slack. Unchecked turns on once thumbLeft > 10; checked turns off once the
                    // thumb's right edge is more than 10 px from the end, e.g. width 100, thumb
                    // 40, thumbLeft 45 gives 85 < 90, so it turns off.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (touchStarted && moved) {
                            moved = false;
                            touchStarted = false;

                            boolean _checked = checked;
                            if (!checked && thumbLeft > 10) {
                                _checked = true;
                            } else if (checked && thumbLeft + thumbWidth < viewWidth - 10) {
                                _checked = false;
                            }
                            // The listener is called only when the release actually changes the
                            // state.
                            if (statusChangeListener != null && _checked != checked) {
                                SetItem bindItem = item;
                                if (bindItem != null) {
                                    bindItem.checked = _checked;
                                    statusChangeListener.onStatusChanged(bindItem.title, _checked);
                                }
                            }
                            checked = _checked;
                            invalidate();
                        } else {  // 未拖动，视为点击
                            checked = !checked;

                            SetItem bindItem = item;
                            if (statusChangeListener != null && bindItem != null) {
                                bindItem.checked = checked;
                                statusChangeListener.onStatusChanged(bindItem.title, checked);
                            }

                            invalidate();
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // With dragging disabled, moves are consumed but moved stays false, so the
                        // release is treated as a tap.
                        if (!indicatorCanMove) {  // 不可以移动
                            return true;
                        }

                        if (!moved) {
                            // The move that crosses the 10 px threshold only sets the flag; the
                            // thumb follows from the next move.
                            if (Math.abs(event.getX() - downX) >= 10) {
                                moved = true;
                            }
                        } else {
                            // Centers the thumb under the finger, then clamps it to [0, viewWidth
                            // - thumbWidth].
                            targetLeft = event.getX() - thumbWidth / 2;
                            if (targetLeft < 0) {
                                targetLeft = 0;
                            }
                            if (targetLeft > viewWidth - thumbWidth) {
                                targetLeft = viewWidth - thumbWidth;
                            }
                            if (moved && touchStarted && thumbLeft != targetLeft) {
                                thumbLeft = targetLeft;
                                invalidate();
                            }
                        }
                    }

                    // Consuming every event keeps the rest of the gesture coming to this listener
                    // after a press on the thumb.
                    return true;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // While dragging, the thumb is drawn at the dragged position with the images of the
            // state held before release.
            if (moved) {
                if (checked) {
                    canvas.drawBitmap(switchBackground, 0, 0, paint);
                    canvas.drawBitmap(switchThumbOn, thumbLeft, thumbTop, paint);
                } else {
                    canvas.drawBitmap(switchBackgroundOff, 0, 0, paint);
                    canvas.drawBitmap(switchThumbOff, thumbLeft, thumbTop, paint);
                }
            } else {
                // At rest, the thumb sits thumbOffset pixels in from the right end when checked or
                // from the left end when unchecked.
                if (checked) {
                    canvas.drawBitmap(switchBackground, 0, 0, paint);
                    canvas.drawBitmap(switchThumbOn, viewWidth - thumbWidth - thumbOffset, thumbTop, paint);
                } else {
                    canvas.drawBitmap(switchBackgroundOff, 0, 0, paint);
                    canvas.drawBitmap(switchThumbOff, thumbOffset, thumbTop, paint);
                }
            }


            super.onDraw(canvas);
        }

        /**
         * Redraws only on a real change and never calls the listener, so it is safe for binding.
         */
        public void setChecked(boolean b) {
            if (b != this.checked) {
                this.checked = b;
                invalidate();
            }
        }
    }

    // 分组标题
    private class GroupTitleView extends TextView {
        public GroupTitleView(Context context) {
            super(context);
            // Padding comes from dimension resources, giving the group title its own top and
            // bottom spacing.
            setTextAppearance(getContext(), groupStyle);
            setPadding(0, getResources().getDimensionPixelSize(R.dimen.setting_group_simple_topmargin), 0, getResources().getDimensionPixelSize(R.dimen.setting_group_simple_bottommargin));
        }
    }

    /**
     * A distinct type lets addItems recognise a trailing divider with instanceof before removing
     * it.
     */
    private final class DividerView extends TextView {
        public DividerView(Context context) {
            super(context);
        }
    }


    /*************** 其它方法 ************************/
    // 箭头指示样式的item
    private class ArrowItemView extends RelativeLayout {

        private TextView titleView;

        public ArrowItemView(Context context) {
            super(context);
            initViews();
        }

        /**
         * Title on the left and arrow on the right, both centered vertically; the whole row is
         * clickable.
         */
        private void initViews() {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView = new TextView(getContext());
            titleView.setTextAppearance(getContext(), titleStyle);
            addView(titleView, params);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // A plain TextView shows the arrow only as its background, so it takes its size from
            // the drawable.
            View imagelView = new TextView(getContext());
            imagelView.setBackgroundResource(arrowDrawable);
            addView(imagelView, params);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (triggerClickListener != null) {
                        // The title field is read at click time, so the listener gets whatever
                        // setTitle set last, or null if it was never called.
                        triggerClickListener.onTriggerClick(title);
                    }
                }
            });
        }

        /**
         * Kept separately from titleView so clicks can report the plain string.
         */
        private String title;

        void setTitle(String title) {
            this.title = title;
            this.titleView.setText(title);
        }
    }

    /**
     * Wraps one row view as its first child; the padding setters move that child by changing its
     * layout margins.
     */
    public final class ItemContainer extends RelativeLayout {
        public ItemContainer(Context context) {
            super(context);
        }

        public void setContentTopPadding(int padding) {
            // Does nothing on an empty container; otherwise assumes the first child has
            // RelativeLayout params, which addItems always gives it.
            if (getChildCount() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
                params.topMargin = padding;
                getChildAt(0).setLayoutParams(params);
            }
        }

        public void setContentLeftPadding(int padding) {
            if (getChildCount() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
                params.leftMargin = padding;
                getChildAt(0).setLayoutParams(params);
            }
        }

        public void setContentBottomPadding(int padding) {
            if (getChildCount() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
                params.bottomMargin = padding;
                getChildAt(0).setLayoutParams(params);
            }
        }
    }

    public interface OnTriggerClickListener {
        void onTriggerClick(String title);
    }

    public interface OnStatusChangeListener {
        /**
         * Rows are identified only by title, so two switch rows with the same title report the
         * same name.
         */
        void onStatusChanged(String title, boolean checked);
    }
}
