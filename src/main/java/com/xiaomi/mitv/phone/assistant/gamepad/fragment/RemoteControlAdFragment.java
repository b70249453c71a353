/*
 * Shows one advertisement popup described by an AdConfig from the fragment arguments, and removes
 * itself when dismissed or when the ad's duration runs out. newInstance stores the config.
 * onCreateView builds a text or banner popup by ad type, or an empty View for any other type.
 * onActivityCreated binds data and actions and schedules the timed dismiss, or dismisses at once
 * when no popup exists. The direct action only logs the config.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.ad.AdPopupBannerView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.ad.AdPopupTextView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.ad.AdPopupView;

public class RemoteControlAdFragment extends Fragment {
    private AdConfig adConfig;
    private AdPopupView adView;
    /**
     * Kept as fields so the same Runnable instances posted to the view can be removed in
     * onDestroyView, since removeCallbacks matches by instance.
     */
    private Runnable directAction = this::redirect;
    private Runnable dismissAction = this::dismiss;

    public static RemoteControlAdFragment newInstance(AdConfig adConfig) {
        RemoteControlAdFragment fragment = new RemoteControlAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", adConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null && getArguments().containsKey("config")) {
            this.adConfig = (AdConfig) getArguments().getSerializable("config");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments from newInstance holding a config with a non-null ad, because
        // adConfig.ad is read without a check.
        readArguments();
        if (adConfig.ad.type == AdConfig.AdContent.TYPE_POPUP_TEXT) {
            adView = new AdPopupTextView(inflater.getContext());
            return (View) adView;
        } else if (adConfig.ad.type == AdConfig.AdContent.TYPE_POPUP_BANNER) {
            adView = new AdPopupBannerView(inflater.getContext());
            return (View) adView;
        } else {
            return new View(inflater.getContext());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adConfig != null && adView != null) {
            if (getView() != null) {
                adView.setData(adConfig);
                adView.setOnDirectAction(directAction);
                adView.setOnDismissAction(dismissAction);
                // Converts seconds to milliseconds as a long: for example, 5 becomes 5000 ms.
                getView().postDelayed(dismissAction, adConfig.ad.durationSeconds * 1000L);
            }
        } else {
            dismissAction.run();
        }
    }

    private void redirect() {
        if (adConfig != null) {
            Log.i("RemoteControlAdFragment", ": redirect" + adConfig);
        }
    }

    /**
     * Shared by the popup's dismiss action, the timer and the no-popup case; passes this fragment
     * along with the remote-control in and out animations.
     */
    private void dismiss() {
        getFragmentManager().a()
                .a(R.anim.anim_remote_control_in, R.anim.anim_remote_control_out)
                .a(this).d();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.release();
        }
        // Clears pending dismiss and redirect posts so neither runs after the view is torn down.
        if (getView() != null) {
            getView().removeCallbacks(dismissAction);
            getView().removeCallbacks(directAction);
        }
    }
}
