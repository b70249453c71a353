/*
 * Dialog button handler that switches the password fragment's container to InputEmailFragment and
 * then dismisses the dialog that offered the choice. The container id is read from the parent of
 * the fragment's view, so the fragment must still have a view.
 */
package com.xiaomi.passport.ui;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.widget.AlertDialog2;

class EmailClickListener implements View.OnClickListener {
    final AlertDialog2 dialog;
    final InputPasswordFragment fragment;

    EmailClickListener(InputPasswordFragment inputPasswordFragment, AlertDialog2 alertDialog2) {
        this.fragment = inputPasswordFragment;
        this.dialog = alertDialog2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FragmentLauncher.launchFragment(this.fragment.getActivity(), new InputEmailFragment(), false, ((ViewGroup) this.fragment.getView().getParent()).getId());
        this.dialog.dismiss();
    }
}
