/*
 * Shows AppInfo.AppOverview rows in the ListViewEx created by the AppListView base, one
 * AppListItemView per row. Each row view is tagged 0 for first, 1 for normal or 2 for last, naming
 * the special background and icon margin it holds, so a recycled view can be restyled when it
 * moves to another position. Padding setters push top and bottom padding into the list view, and a
 * refresh-state listener drops the bottom padding while more items can load.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.phone.remotecontroller.widget.RefreshStateListener;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ItemListAdapter;
import com.xiaomi.mitv.phone.remotecontroller.ui.AppListView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

public class AppListViewV2 extends AppListView {

    /**
     * Stored only when non-negative, by the setters below.
     */
    int contentLeftPadding = 0;
    int contentRightPadding = 0;
    /**
     * -1 means no bottom padding was set; the refresh-state listener leaves padding alone until a
     * non-negative value is stored.
     */
    int contentBottomPadding = -1;
    boolean canSwipe = false;
    private boolean showDivider = false;
    /**
     * This and lastItemBgResId take effect only when greater than 0; setItemBackgroundResId puts
     * both back to -1, which turns off first- and last-row styling.
     */
    private int firstItemBgResId = -1;
    int itemBackgroundResId = -1;
    private int lastItemBgResId = -1;
    public AppListItemView.OnAppCtrlBtnClickListener appCtrlBtnClickListener;
    private OnAppListItemChangeListener itemChangeListener;
    public View.OnClickListener swipeItemClickListener;

    public AppListViewV2(Context context) {
        super(context);
    }

    public AppListViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPaddingChanged(int l, int t, int r) {

    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    /**
     * Each side is set separately, and a negative value leaves that side unchanged; top is applied
     * at once and not stored.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        setContentRightPadding(right);
        setContentLeftPadding(left);
        setConetntTopPadding(top);
        setContentBottomPadding(bottom);
    }

    public void setCanSwipe(boolean swipe){
        canSwipe = swipe;
    }

    public void setConetntTopPadding(int topPadding){
        if(topPadding >= 0) {
            getListView().setViewContentTopPadding(topPadding);
        }
    }

    /**
     * Remembered so the refresh-state listener can restore it once loading more stops.
     */
    public void setContentBottomPadding(int paddingBottom) {
        if(paddingBottom >= 0) {
            contentBottomPadding = paddingBottom;
            getListView().setViewContentBottomPadding(paddingBottom);
        }
    }

    public void setContentLeftPadding(int paddingLeft) {
        contentLeftPadding = paddingLeft >= 0 ? paddingLeft : contentLeftPadding;
    }

    public void setContentRightPadding(int paddingRight) {
        contentRightPadding = paddingRight >= 0 ? paddingRight : contentRightPadding;
    }

    /**
     * An id of 0 or below leaves itemBackgroundResId unchanged, but the first- and last-row
     * backgrounds are still cleared.
     */
    public void setItemBackgroundResId(int resId) {
        lastItemBgResId = -1;
        firstItemBgResId = -1;

        if(resId > 0) {
            itemBackgroundResId = resId;
        }
    }

    public void setOnAppCtrlBtnClickListener(AppListItemView.OnAppCtrlBtnClickListener listener) {
        appCtrlBtnClickListener = listener;
    }

    public void setOnAppListItemChangeListener(OnAppListItemChangeListener listener) {
        itemChangeListener = listener;
    }

    public void setOnSwipeItemClickListener(View.OnClickListener listener){
        swipeItemClickListener = listener;
    }

    /**
     * The adapter is set only here, once the list view exists.
     */
    @Override
    public void onListViewCreated(ListViewEx listView) {
        super.onListViewCreated(listView);

        listView.setOverScrollMode(OVER_SCROLL_NEVER);

        setAdapter(new AppListAdapter(getContext()));

        listView.setStateListener(new RefreshStateListener() {
            // For example, with bottom padding 48 the list uses 0 while canLoadMore is true and 48
            // once it turns false.
            @Override
            public void onStateChanged(boolean canLoadMore) {
                if (contentBottomPadding>=0){
                    if(canLoadMore){
                        getListView().setViewContentBottomPadding(0);
                    }else{
                        getListView().setViewContentBottomPadding(contentBottomPadding);
                    }
                }
            }
        });
    }

    private class AppListAdapter extends ItemListAdapter<AppInfo.AppOverview> {

        public AppListAdapter(Context context) {
            super(context);
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppInfo.AppOverview item = getItem(position);
			AppListItemView listItem = null;
			if (convertView == null) {
				listItem = new AppListItemView(getContext());
                if(appCtrlBtnClickListener != null) {
                    listItem.setOnAppCtrlBtnClickListener(appCtrlBtnClickListener);
                }
				listItem.pendingStatus = position;
                if(swipeItemClickListener != null) {
                    listItem.setOnClickListener(swipeItemClickListener);
                }
                // Only row 0 gets the first-row background and its icon margin; row getCount()-1
                // gets the last-row background if that id is set, and any other row is tagged
                // normal.
                if(position == 0 && firstItemBgResId > 0) {
                    listItem.setContentBackgroundResId(firstItemBgResId);
                    RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
                    if(icLp != null) {
                        icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_first_icon_topmargin);
                    }
					listItem.setTag(0);
                } else if(position == getCount() - 1 && lastItemBgResId > 0) {
                    listItem.setContentBackgroundResId(lastItemBgResId);
					listItem.setTag(2);
				} else {
					listItem.setTag(1);
				}
				convertView = listItem;
			} else {
				listItem = (AppListItemView) convertView;
				// A view tagged 0 that lands on row 5 of 10 gets the normal icon margin and tag 1;
				// at row 0 it is left as is when a first-row background is set.
				switch ((Integer) convertView.getTag()) {
				case 0://first
					if(position > 0 && position < getCount() - 1) {
						RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
						if(icLp != null) {
                            icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_icon_margin);
                        }
						convertView.setTag(1);
					} else if(position == getCount() - 1) {
						if(lastItemBgResId > 0) {
							listItem.setContentBackgroundResId(lastItemBgResId);
							convertView.setTag(2);
						} else {
							convertView.setTag(1);
						}
						RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
						if(icLp != null) {
                            icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_icon_margin);
                        }
					} else if(firstItemBgResId <= 0) {
						convertView.setTag(1);
						RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
						if(icLp != null) {
							icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_icon_margin);
						}
					}
					break;
				case 1: //normal
					if(position == 0 && firstItemBgResId > 0) {
						listItem.setContentBackgroundResId(firstItemBgResId);
						RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
						if(icLp != null) {
							icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_first_icon_topmargin);
						}
						convertView.setTag(0);
					} else if(position == getCount() - 1 && lastItemBgResId > 0) {
						listItem.setContentBackgroundResId(lastItemBgResId);
						convertView.setTag(2);
					}
					break;
				// A last-row view that moves to row 0 becomes a first row if that background is
				// set, else a normal row; one that stays last keeps tag 2 unless the last-row
				// background has been cleared.
				case 2://last
					if(position > 0 && position < getCount() - 1) {
						convertView.setTag(1);
					} else if(position == 0) {
						if(firstItemBgResId > 0) {
							listItem.setContentBackgroundResId(firstItemBgResId);
							RelativeLayout.LayoutParams icLp = (RelativeLayout.LayoutParams) listItem.getIconView().getLayoutParams();
							if(icLp != null) {
								icLp.topMargin = (int) getResources().getDimension(R.dimen.app_listitem_first_icon_topmargin);
							}
							convertView.setTag(0);
						} else {
							convertView.setTag(1);
						}
					} else if(lastItemBgResId <= 0) {
						convertView.setTag(1);
					}
					break;
				}
			}

            // The last row's divider is hidden but keeps its space; with showDivider false,
            // divider visibility is not touched here.
            if(showDivider) {
                if(position == getCount() - 1) {
                    listItem.getDividerView().setVisibility(View.INVISIBLE);
                } else {
                    listItem.getDividerView().setVisibility(View.VISIBLE);
                }
            }

            listItem.bindData(item);
            // System apps never swipe, even with swiping on; the flag is set on every bind, so a
            // recycled view does not keep its old value.
            if (canSwipe){
                listItem.setCanSwipe(!item.isSystem());
            }else{
                listItem.setCanSwipe(false);
            }

            // Called after binding, for every row, new or recycled.
            if(itemChangeListener != null) {
                itemChangeListener.onItemBound(listItem);
            }
			return convertView;
		}
    }

    /**
     * Hook that lets callers adjust each row after it is bound.
     */
    public interface OnAppListItemChangeListener {
        void onItemBound(AppListItemView item);
    }
}
