package com.xiaomi.passport.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.xiaomi.accountsdk.activate.ActivateStatusReceiver;
import com.xiaomi.passport.StringRes;

/**
 * The result of registering the phone's own number through the SIM in slot "simindex": the SIM's
 * number is registered by the phone's activation service once that has activated the SIM;
 * until then the SIM is not ready.
 */
public class ResultDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int simIndex = args == null ? 0 : args.getInt("simindex");
        boolean activated = ActivateStatusReceiver.getActivateStatus(simIndex) == 1;
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.passport_reg_type_other_ways_title)
                .setMessage(activated ? StringRes.passport_reg_via_sms_alert : StringRes.passport_error_sim_not_ready)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
