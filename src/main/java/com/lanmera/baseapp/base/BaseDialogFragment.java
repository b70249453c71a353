package com.lanmera.baseapp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

public class BaseDialogFragment extends AppCompatDialogFragment {

    BaseDialog dialog;

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * setDialog must be called before the fragment creates its dialog. A fragment the framework
     * rebuilds with its activity has none, and then shows no dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setShowsDialog(dialog != null);
        return dialog;
    }
}
