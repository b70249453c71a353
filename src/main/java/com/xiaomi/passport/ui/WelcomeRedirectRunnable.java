/*
 * Leaves the current screen for the welcome screen. It builds a back-navigation intent with the
 * welcome action from the activity's own intent, starts it through the fragment reached via
 * holder, then finishes the activity.
 */
package com.xiaomi.passport.ui;

import android.content.Intent;

import com.xiaomi.passport.ui2.UiUtils;

class WelcomeRedirectRunnable implements Runnable {
    final IndexTag holder;

    WelcomeRedirectRunnable(IndexTag indexTag) {
        this.holder = indexTag;
    }

    @Override
    public void run() {
        Intent welcomeIntent = UiUtils.buildBackNavIntent(holder.parent.fragment.getActivity(),
                holder.parent.fragment.getActivity().getIntent(),
                "com.xiaomi.account.action.XIAOMI_ACCOUNT_WELCOME");
        holder.parent.fragment.startActivity(welcomeIntent);
        holder.parent.fragment.getActivity().finish();
    }
}
