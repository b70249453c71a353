/*
 * Shows one category table from TVMoreCategories as a row of filter buttons above a pager, with
 * one page per row. onCreate picks the movie or TV table from the categoryName extra, builds the
 * buttons in setupFilterView, then attaches CategoryPagerAdapter. Each page gets a
 * VideoCategoryFragment carrying its row's id and type plus the category name. Tapping a button
 * stores its index in mFilterIndex, refreshes the filter view and scrolls the pager to the same
 * index.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppCategoryActivity;

public class TVMoreCategoryActivity extends BaseThirdAppCategoryActivity {
    private final static String TAG = "TVMoreCategoryActivity";
    public final static String CATEGORY_NAME = "categoryName";
    private int mType;
    private String mCategoryName;
    private String[][] mCategoryList;
    private CategoryPagerAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryName = getIntent().getStringExtra(CATEGORY_NAME);

        // Any other or missing name leaves mCategoryList null, so no buttons or pages are created
        // and no title is set here.
        if ((mCategoryName != null) && (mCategoryName.length() > 0)) {
            if (mCategoryName.equals("movie")) {
                mCategoryList = TVMoreCategories.movieCategories;
                setTitleBar("电视猫电影");
            } else if (mCategoryName.equals("tv")) {
                mCategoryList = TVMoreCategories.tvCategories;
                setTitleBar("电视猫电视剧");
            }
        }

        if (mCategoryList != null) {
            setupFilterView();
            mAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
        }
    }

    private void setupFilterView() {

        LinearLayout.LayoutParams filterItemParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int space = getResources().getDimensionPixelSize(R.dimen.video_category_item_space);
        // The loop index becomes the button's tag, which FilterClickListener reads back as a page
        // number; for example, the third movie button gets tag 2 and scrolls to page 2.
        for (int i = 0; i < mCategoryList.length; i++) {
            View filterItem = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.filter_btn_item, null);
            TextView filterText = (TextView) filterItem.findViewById(R.id.filter_btn);
            filterText.setText(mCategoryList[i][0]);
            filterText.setTag(i);
            filterText.setPadding(space, 0, space, 0);
            // A single LayoutParams instance is shared by every button.
            filterText.setLayoutParams(filterItemParam);
            filterText.setOnClickListener(new FilterClickListener());
            mFilterView.addView(filterText);
        }
        refreshFilterView();
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mCategoryList.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet, so each page's arguments are built once per fragment.
            Fragment fragment = new VideoCategoryFragment();
            Bundle args = new Bundle();
            args.putString("categoryId", mCategoryList[position][1]);
            args.putString("categoryName", mCategoryName);
            args.putString("categoryType", mCategoryList[position][2]);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 equals PagerAdapter.POSITION_UNCHANGED, so existing pages keep their places when
            // the adapter reports a data change.
            return -1;
        }

    }

    class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag set in setupFilterView is an Integer and is unboxed here as the page index.
            mFilterIndex = (Integer) v.getTag();

            new StringBuilder().append("mFilterIndex = ").append(mFilterIndex);
            refreshFilterView();
            mViewPager.setCurrentItem(mFilterIndex, true);
        }

    }

}
