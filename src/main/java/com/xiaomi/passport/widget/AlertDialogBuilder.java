/*
 * Collects dialog settings into an AlertDialogParams and turns them into an AlertDialog2 in
 * create. create copies the params into the dialog's controller and attaches the cancel, dismiss,
 * show and key listeners. Setters return the builder for chaining, and text given as resource ids
 * is loaded through the themed context.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

public class AlertDialogBuilder {

    private AlertDialogParams params;
    private int theme;
    
    public AlertDialogBuilder(Context context) {
        this(context, AlertDialog2.resolveDialogTheme(context, 0));
    }

    /**
     * Params get a context wrapped in the resolved dialog theme, so text and attributes are looked
     * up in that theme. The raw themeResId is kept for create, where AlertDialog2 resolves it
     * again. useLightTheme is set for theme arguments of 4 or more.
     */
    public AlertDialogBuilder(Context context, int themeResId) {
        params = new AlertDialogParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(context, themeResId)));
        params.useLightTheme = themeResId >= 4;
        // Cancelable unless setCancelable(false) is called, as a plain dialog is.
        params.cancelable = true;
        theme = themeResId;
    }

    
    public AlertDialog2 create() {
        // Built with the themed params context, not the caller's context.
        final AlertDialog2 dialog = new AlertDialog2(params.context, theme);
        // Params are copied into the controller before the dialog is shown, so installContent sees
        // them in onCreate.
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.cancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        dialog.setOnShowListener(params.onShowListener);
        // Unlike the other listeners, which are passed even when null, the key listener is only
        // set when present.
        if (params.keyListener != null) {
            dialog.setOnKeyListener(params.keyListener);
        }
        return dialog;
    }

    public AlertDialogBuilder setTitle(int title) {
        params.title = params.context.getText(title);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(text);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.cancelListener = onCancelListener;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence text) {
        params.title = text;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * Creates and shows the dialog in one step; call create instead to adjust the dialog before
     * showing it.
     */
    public AlertDialog2 show() {
        AlertDialog2 dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Resolves the given attribute in the params context's theme and stores the resulting resource
     * id as params.iconId; the dialog theme is left as it was. apply passes iconId to setIcon only
     * when no custom title is set, and AlertDialogController.setIcon has an empty body.
     */
    public AlertDialogBuilder setTheme(int attrid) {
        TypedValue value = new TypedValue();
        params.context.getTheme().resolveAttribute(attrid, value, true);
        params.iconId = value.resourceId;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(text);
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = params.context.getText(text);
        params.neutralButtonListener = listener;
        return this;
    }

}
