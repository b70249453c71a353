/*
 * Opens a screen for one app category. invoke packs a category id and name into the Intent that
 * starts this activity. onCreate reads back the name as the title and puts an
 * AppCategoryListFragment into the fl_fragment container.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import app.category.AppCategoryListFragment;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

public class AppCategoryListActivityV2 extends BaseActivity {
    public static final String INTENT_KEY_CATEGORY_ID = "category_id";
    public static final String INTENT_KEY_CATEGORY_NAME = "category_name";

    private String mCategoryName;

    /**
     * Any Context can start the screen. The id and name are read later under the same keys defined
     * above.
     */
    public static void invoke(Context context, int categoryId, String categoryName) {
        Intent intent = new Intent(context, AppCategoryListActivityV2.class);
        intent.putExtra(INTENT_KEY_CATEGORY_ID, categoryId);
        intent.putExtra(INTENT_KEY_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    private void parseIntent() {
        mCategoryName = getIntent().getStringExtra(INTENT_KEY_CATEGORY_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
        // getStringExtra returns null when the name extra is absent, so the title is then whatever
        // setTitle does with null.
        setTitle(mCategoryName);

        AppCategoryListFragment fragment = new AppCategoryListFragment();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one the framework
        // restored from savedInstanceState, so each onCreate ends with a fresh fragment.
        t.replace(R.id.fl_fragment, fragment);
        // Runs the transaction synchronously, so the fragment is attached before onCreate returns.
        // It does not throw if the activity state was already saved.
        t.commitNowAllowingStateLoss();
    }

}
