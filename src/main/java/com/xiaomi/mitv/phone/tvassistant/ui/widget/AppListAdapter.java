/*
 * Supplies AppListItemView rows for AppListViewV2 and reads its listeners, paddings, swipe flags
 * and background ids directly from the owner. Each row carries an Integer tag for its role. Tag 0
 * marks a first row with the selectedPosition background and a larger icon top margin, tag 2 marks
 * a last row with the pendingPosition background, and tag 1 marks every other row. A recycled row
 * is compared by tag with its new position and restyled only when its role changes. Every row is
 * then bound and reported to the owner's item listener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.assistantcommon.DimenIds;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

/**
 * 应用列表适配器
 */
class AppListAdapter extends ListBaseAdapter<AppOverview> {
    /**
     * Read on every getView call, but listeners are attached only when a row is first created.
     */
    final AppListViewV2 owner;

    public AppListAdapter(AppListViewV2 listView, Context context) {
        super(context);
        owner = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppOverview app = getItem(position);
        AppListItemView view;
        // Listeners, margins and swipe ability are applied only to new rows, so later changes on
        // the owner do not reach recycled rows.
        if (convertView == null) {
            view = new AppListItemView(getContext());
            if (owner.appCtrlBtnListener != null) {
                view.setOnAppCtrlBtnClickListener(owner.appCtrlBtnListener);
            }

            if (owner.swipeItemClickListener != null) {
                view.setOnClickListener(owner.swipeItemClickListener);
            }

            // selectedPosition and pendingPosition are used as background resource ids, and a
            // value above zero enables the special first or last row. In a one-row list the
            // first-row role wins.
            if (position == 0 && owner.selectedPosition > 0) {
                view.setContentBackgroundResId(owner.selectedPosition);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) view.getIconView().getLayoutParams();
                if (iconParams != null) {
                    iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_first_icon_topmargin);
                }
                view.setTag(0);
            } else if (position == getCount() - 1 && owner.pendingPosition > 0) {
                view.setContentBackgroundResId(owner.pendingPosition);
                view.setTag(2);
            } else {
                view.setContentBackgroundResId(owner.itemBackgroundResId);
                view.setTag(1);
            }
            view.setContentMargins(owner.contentLeftPadding, owner.contentRightPadding);
            view.setCanSwipe(owner.canSwipe);
            convertView = view;
        } else {
            // The tag must be the Integer set when this adapter created the row; any other
            // convertView would fail the cast.
            int tagId = (Integer) convertView.getTag();
            view = (AppListItemView) convertView;
            switch (tagId) {
                // Example with 5 rows: a tag-0 row reused at position 2 gets the plain background
                // and the normal icon margin, and becomes tag 1.
                case 0 :
                    if (position > 0 && position < getCount() - 1) {
                        view.setContentBackgroundResId(owner.itemBackgroundResId);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ((AppListItemView) convertView).getIconView().getLayoutParams();
                        if (iconParams != null) {
                            iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_icon_margin);
                        }
                        convertView.setTag(1);
                    } else if (position == getCount() - 1 && (position > 0 || owner.selectedPosition <= 0)) {
                        if (owner.pendingPosition > 0) {
                            view.setContentBackgroundResId(owner.pendingPosition);
                            convertView.setTag(2);
                        } else {
                            view.setContentBackgroundResId(owner.itemBackgroundResId);
                            convertView.setTag(1);
                        }
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ((AppListItemView) convertView).getIconView().getLayoutParams();
                        if (iconParams != null) {
                            iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_icon_margin);
                        }
                    } else {
                        // The remaining case is position 0 again. The first-row style stays unless
                        // selectedPosition is no longer positive.
                        if (owner.selectedPosition <= 0) {
                            view.setContentBackgroundResId(owner.itemBackgroundResId);
                            convertView.setTag(1);
                            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ((AppListItemView) convertView).getIconView().getLayoutParams();
                            if (iconParams != null) {
                                iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_icon_margin);
                            }
                        }
                    }
                    break;
                case 1 :
                    // Plain rows change only when they land on a special first or last position;
                    // otherwise their style already fits.
                    if (position == 0 && owner.selectedPosition > 0) {
                        view.setContentBackgroundResId(owner.selectedPosition);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ((AppListItemView) convertView).getIconView().getLayoutParams();
                        if (iconParams != null) {
                            iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_first_icon_topmargin);
                        }
                        convertView.setTag(0);
                    } else if (position == getCount() - 1 && owner.pendingPosition > 0) {
                        view.setContentBackgroundResId(owner.pendingPosition);
                        convertView.setTag(2);
                    }
                    break;
                case 2 :
                    // Tag-2 rows always carry the normal icon margin, so moving one to the middle
                    // only swaps the background.
                    if (position > 0 && position < getCount() - 1) {
                        view.setContentBackgroundResId(owner.itemBackgroundResId);
                        convertView.setTag(1);
                    } else if (position == 0) {
                        if (owner.selectedPosition > 0) {
                            view.setContentBackgroundResId(owner.selectedPosition);
                            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ((AppListItemView) convertView).getIconView().getLayoutParams();
                            if (iconParams != null) {
                                iconParams.topMargin = (int) owner.getResources().getDimension(DimenIds.app_listitem_first_icon_topmargin);
                            }
                            convertView.setTag(0);
                        } else {
                            view.setContentBackgroundResId(owner.itemBackgroundResId);
                            convertView.setTag(1);
                        }
                    } else {
                        // Still the last row: it keeps the pending style unless pendingPosition is
                        // no longer positive.
                        if (owner.pendingPosition <= 0) {
                            view.setContentBackgroundResId(owner.itemBackgroundResId);
                            convertView.setTag(1);
                        }
                    }
                    break;
            }
        }

        // Divider visibility is managed only while swipe is active; otherwise each row's divider
        // is left as it is.
        if (owner.swipeActive) {
            /**
             * 最后一行隐藏分隔线
             */
            if (position == getCount() - 1) {
                view.getDividerView().setVisibility(View.INVISIBLE);
            } else {
                view.getDividerView().setVisibility(View.VISIBLE);
            }
        }

        // Every row, new or recycled, is bound after styling and before the owner's listener is
        // told.
        view.bindAppOverview(app);

        if (owner.appListItemChangeListener != null) {
            owner.appListItemChangeListener.onItemBound(view);
        }
        return convertView;
    }
}
