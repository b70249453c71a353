/*
 * Replaces the inherited search screen layout with one built in code. A header row of three
 * buttons sits above the app list from getAppListView, and a text footer is added to the list. The
 * buttons call inherited methods: a fixed search query, show all results, and setShowSize with 4.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.ui.AppBaseView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;

public class TestSearchActivity extends SearchAppActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        AppListViewV2 mListView = new AppListViewV2(this);
        // The base setup runs first; the list view is fetched afterwards through getAppListView.
        super.setupViews();

        RelativeLayout baseLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams searchLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // All three buttons share one RelativeLayout row, placed right, left and centre by their
        // own rules.
        searchLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout footleLayout = new RelativeLayout(this);
        // ID 1 is what the list's BELOW rule refers to, so changing it here would break the list's
        // placement under the header.
        footleLayout.setId(1);
        Button shwoAllButton = new Button(this);
        shwoAllButton.setText("show all");
        footleLayout.addView(shwoAllButton,searchLayout);

        RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Button serchButton = new Button(this);
        serchButton.setText("search");
        footleLayout.addView(serchButton,btnLayout);

        RelativeLayout.LayoutParams setLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Button setButton = new Button(this);
        setButton.setText("setsize");
        footleLayout.addView(setButton,setLayout);

        // The header spans the full width and wraps its height to the buttons.
        baseLayout.addView(footleLayout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        AppBaseView listView = getAppListView();
        float app_list_item_icon_margin_top  = getResources().getDimension(R.dimen.app_list_item_icon_margin_top_V2);
        TextView footView = new TextView(this);
        footView.setText("测试");
        footView.setTextAppearance(this, R.style.app_list_big_textstyle);
        // The footer is set on the list view itself, so it shows after the last item.
        listView.setFooterView(footView);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, 1);
        baseLayout.addView(listView,listParams);

        // Replaces any content view the superclass set with this layout.
        setContentView(baseLayout);

        serchButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Runs a search for the fixed query string.
                showSearchAppResult("我");
            }
        });
        shwoAllButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showAllResult();
            }
        });
        setButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Passes the fixed value 4 to the inherited setShowSize.
                setShowSize(4);
            }
        });
    }

}
