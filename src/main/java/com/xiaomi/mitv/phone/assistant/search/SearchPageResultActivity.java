/*
 * Shows the search results for one keyword. invoke starts the activity with the key under
 * "intent_search_key". onCreate reads the key back, uses it as the title, and passes it under the
 * same key to a new SearchResultFragment placed in the result frame.
 */
package com.xiaomi.mitv.phone.assistant.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

import com.xiaomi.mitv.phone.assistant.search.fragment.SearchResultFragment;

public class SearchPageResultActivity extends BaseActivity {

    public static void invoke(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchPageResultActivity.class);
        intent.putExtra("intent_search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_result);
        // getStringExtra returns null when the activity was started without the extra, and that
        // null then goes to both the title and the fragment.
        String searchKey = getIntent().getStringExtra("intent_search_key");
        setTitle(searchKey);
        Fragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_search_key", searchKey);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts a fresh fragment in the frame on each onCreate, including after recreation,
        // instead of keeping a restored one.
        transaction.replace(R.id.framelayout_search_result, fragment);
        transaction.commit();
    }
}
