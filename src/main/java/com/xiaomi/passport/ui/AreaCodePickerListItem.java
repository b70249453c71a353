/*
 * A list row inflated from XML that shows an area name and its code, with an optional section
 * header above it. onFinishInflate looks up the child views by id once, and bind fills them for
 * each row.
 */
package com.xiaomi.passport.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.R;
import com.xiaomi.passport.helper.AreaCode;

public class AreaCodePickerListItem extends LinearLayout {

    private TextView areaNameView;
    private TextView areaCodeView;
    private TextView sectionHeaderView;
    private View sectionHeaderLayout;

    public AreaCodePickerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This relies on onFinishInflate having found the child views, so the row must be inflated
     * from a layout containing those ids. A null or empty section hides the whole header layout.
     * Any other value shows it with that text.
     */
    public void bind(AreaCode areaCode, String section) {
        areaNameView.setText(areaCode.name);
        areaCodeView.setText(areaCode.code);

        if (!TextUtils.isEmpty(section)) {
            sectionHeaderView.setText(section);
            sectionHeaderLayout.setVisibility(VISIBLE);
        } else {
            sectionHeaderLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        areaNameView = (TextView) findViewById(R.id.area);
        areaCodeView = (TextView) findViewById(R.id.area_code);
        sectionHeaderView = (TextView) findViewById(R.id.section_header);
        sectionHeaderLayout = findViewById(R.id.section_header_layout);
    }
}
