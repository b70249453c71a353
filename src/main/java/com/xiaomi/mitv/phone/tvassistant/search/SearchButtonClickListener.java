/*
 * Runs a search when clicked, using the activity's default key when the field is empty.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class SearchButtonClickListener implements View.OnClickListener {

    final SearchPageActivity activity;

    SearchButtonClickListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A null or empty field with a non-empty default gets the default and logs this click.
        if((activity.keyEditText.getText() == null || activity.keyEditText.getText().toString().isEmpty())
                && !activity.defaultKey.isEmpty()) {

            activity.keyEditText.setText(activity.defaultKey);
            StatisticManager.getInstance(activity.getBaseContext()).reportClick("SearchDefault",
                    activity.defaultKey);
        }
        // The shared counter is incremented first, so each click searches with a new number.
        activity.doSearch(++SearchPageActivity.searchSeq, activity.keyEditText.getText().toString());
    }
}
