/*
 * Displays an ad described by an AdConfig inside a fragment and removes the fragment after the
 * ad's duration. The config travels through the fragment arguments from newInstance and is read
 * back in onCreateView, which also picks the popup view by ad type. onActivityCreated then wires
 * that view and schedules the timed removal. Every removal, whether from the timer, from the
 * view's dismiss action or from a missing config or view, goes through closeFragment.
 */
package ad.popup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.ad.AdPopupBannerView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.ad.AdPopupTextView;

import callbacks.AdDialogCallback;

/**
 * Shows an ad as a popup view and removes itself after the configured time.
 */
public class AdPopupFragment extends Fragment {

    private AdConfig adConfig;

    /**
     * Set only in onCreateView for ad types 1 and 2; for any other type it stays null, which makes
     * onActivityCreated close the fragment at once.
     */
    private AdDialogCallback popupView;

    public AdPopupFragment() {
    }

    /**
     * Stores the config under the same "config" key that readConfigArgument looks up, so the
     * config is available again when the framework recreates the fragment from its arguments.
     */
    public static AdPopupFragment newInstance(AdConfig adConfig) {
        AdPopupFragment fragment = new AdPopupFragment();
        Bundle args = new Bundle();
        args.putSerializable("config", adConfig);
        fragment.setArguments(args);
        return fragment;
    }

    private void readConfigArgument() {
        if (getArguments() != null && getArguments().containsKey("config")) {
            adConfig = (AdConfig) getArguments().getSerializable("config");
        }
    }

    private Runnable onDirectAction = () -> {
        handleDirectAction();
    };

    private Runnable onDismissAction = () -> {
        closeFragment();
    };

    private void handleDirectAction() {
        if (adConfig != null) {
            StringBuilder builder = new StringBuilder(": redirect");
            builder.append(adConfig);
        }
    }

    private void closeFragment() {
        // commitAllowingStateLoss lets the removal go through even when it fires after the host
        // has saved its state, as a delayed dismissal may.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(2130771992, 2130771993)
                .remove(this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so a null config or an unsupported ad type ends here with
        // immediate removal.
        if (adConfig == null || popupView == null) {
            onDismissAction.run();
        } else {
            if (getView() != null) {
                popupView.setData(adConfig);
                popupView.setOnDirectAction(onDirectAction);
                popupView.setOnDismissAction(onDismissAction);
                // The duration is in seconds, and the long multiplier keeps the product from
                // overflowing an int; for example, a duration of 5 posts the dismissal 5000 ms
                // later.
                getView().postDelayed(onDismissAction, adConfig.ad.duration * 1000L);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readConfigArgument();
        if (adConfig == null) {
            return new View(inflater.getContext());
        }
        if (adConfig.ad.type == 1) {
            AdPopupTextView view = new AdPopupTextView(inflater.getContext());
            this.popupView = view;
            return view;
        } else if (adConfig.ad.type == 2) {
            AdPopupBannerView view = new AdPopupBannerView(inflater.getContext());
            this.popupView = view;
            return view;
        }
        return new View(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupView != null) {
            popupView.show();
        }
        // Drops the pending timed dismissal so it cannot try to remove the fragment after its view
        // has been torn down.
        if (getView() != null) {
            getView().removeCallbacks(onDismissAction);
            getView().removeCallbacks(onDirectAction);
        }
    }
}
