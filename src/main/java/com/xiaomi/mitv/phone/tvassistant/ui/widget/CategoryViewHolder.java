/*
 * Holds a row's root view and looks up its poster, name, extra and select views by id only when
 * first asked. Each view is cached after its first lookup, so repeated binds skip findViewById.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.ViewIds;

class CategoryViewHolder {
    
    private View rootView;
    private ImageView posterView;
    private TextView nameView;
    private TextView extraView;
    private TextView selectView;
    
    public CategoryViewHolder(View root) {
        rootView = root;
    }
    
    public View getRootView() {
        return rootView;
    }
    
    public TextView getExtraView() {
        // If the layout lacks the id, findViewById returns null; null is not cached, so the lookup
        // runs again on the next call.
        if (extraView == null) {
            extraView = (TextView) rootView.findViewById(ViewIds.category_extra);
        }
        return extraView;
    }
    
    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) rootView.findViewById(ViewIds.category_name);
        }
        return nameView;
    }
    
    public ImageView getPosterView() {
        if (posterView == null) {
            posterView = (ImageView) rootView.findViewById(ViewIds.category_poster);
        }
        return posterView;
    }
    
    /**
     * Returned as a plain View, since PressTouchListener only sets its background.
     */
    public View getSelectView() {
        if(selectView == null) {
            selectView = (TextView) rootView.findViewById(ViewIds.category_poster_select);
        }
        return selectView;
    }
}
