/*
 * Bottom popup that mirrors the TV's text input on the phone. Once attachToController registers
 * it, the remote manager calls onText to open it with the TV's current text, onDelete to replace
 * that text, and onReset to close it. Text typed on the phone goes back through
 * TextChangeListener, while a confirmation (panel dismissal or an editor action) sends an IME
 * command and closes the popup. The listening flag is set by onText, cleared by clearInput, and
 * gates all sending. fromRemote marks a change that came from the TV so it isn't echoed back.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import app.remote2.RemoteControlManager;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.bullet.InputPanel;
import com.xiaomi.mitv.phone.remotecontroller.bullet.RemoteInputManager;
import com.xiaomi.mitv.phone.remotecontroller.bullet.VoiceInputPanel;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;
import com.xiaomi.mitv.phone.remotecontroller.common.statistics.CommonStatisticsManager;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

public class RemoteInputPopup extends PopupWindow implements RemoteControlManager.ImeControlListener {
    private static final String TAG = "RemoteInputPopup";
    private PopupStateListener visibilityListener;
    RemoteControlManager controller;
    CommonStatisticsManager imeHelper;
    private Activity activity;
    private PopupWindow hintPopup;
    /**
     * True from onText opening the panel until clearInput; while it is false, neither
     * confirmations nor text changes reach the TV.
     */
    boolean listening = false;
    /**
     * Set before each setInputText driven by the TV; TextChangeListener clears it on the next
     * change instead of sending that change back.
     */
    boolean fromRemote = true;
    InputPanel inputView;

    public RemoteInputPopup(MilinkActivity activity, boolean remoteimeV2) {
        controller = activity.getRCManager();
        this.activity = activity;
        int height = 0;
        // The v2 flag picks the panel implementation and its matching height resource.
        if (!remoteimeV2) {
            inputView = new VoiceInputPanel(activity);
            height = (int) this.activity.getResources().getDimension(
                    DimensionIds.remote_input_popup_height);
        } else {
            inputView = new RemoteInputManager(activity);
            height = (int) this.activity.getResources().getDimension(
                    DimensionIds.remote_input_popup_height_v2);
        }
        setContentView(inputView.getView());
        imeHelper = activity.getStatisticsManager();
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setAnimationStyle(StyleResIds.remote_input_popup_anim_style);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // Must run after inputView is assigned, because it wires listeners onto the panel.
        initListeners();
    }

    private void initHintPopup() {
        // The hint popup holds an empty TextView, spans the full width with its own height
        // resource, and uses the same animation as the input popup.
        TextView v = new TextView(activity);
        hintPopup = new PopupWindow(v);
        hintPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        int height = (int) activity.getResources().getDimension(
                DimensionIds.remote_input_flur_popup_height);
        hintPopup.setHeight(height);
        hintPopup.setAnimationStyle(StyleResIds.remote_input_popup_anim_style);

    }

    private void initListeners() {
        // onText and dismiss both use hintPopup, so it must exist before either can run.
        initHintPopup();
        inputView.getView().setOnKeyListener(new InputKeyListener(this));
        // Starts with the panel hidden and no animation; onText shows it.
        inputView.hidePanelAnimated(false);
        inputView.setTextListener(new TextChangeListener(this));
        inputView.setPanelListener(new ConfirmListener(this));
        inputView.setEditorActionListener(new EditorActionListener(this));
    }

    final void onConfirm() {
        Logger.log(TAG, "on confirm action,imelistening :" + listening);
        // Does nothing unless listening, so confirmations before onText or after clearInput send
        // nothing.
        if (listening) {
            // Sends the full panel text as an IME command; dismiss then clears the panel.
            controller.sendImeCommand(inputView.getInputText());
            dismiss();
        }
    }

    @Override
    public void onReset() {
        Logger.log(TAG, "tv release ime");
        // The TV released input, so the popup closes without sending anything.
        dismiss();
    }

    public void setVisibilityListener(PopupStateListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void onText(String text) {
        // With IME disabled in settings, the TV is told to close its IME and nothing is shown.
        if (!RCSettings.isImeEnabled(activity)) {
            controller.closeIme();
        } else {
            controller.openIme();

            // fromRemote is set before setInputText, so the change that setInputText causes isn't
            // sent back to the TV.
            fromRemote = true;
            listening = true;
            inputView.setInputText(text);
            inputView.showPanel();
            hintPopup.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.LEFT,
                    0, 0);
            showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.LEFT,
                    0, 0);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        }

    }

    public void attachToController() {
        // No TV callbacks reach this popup until this is called; detach removes it by registering
        // null.
        controller.setImeListener(this);
    }

    @Override
    public void onDelete(String text) {
        fromRemote = true;
        inputView.setInputText(text);
    }

    public void detach() {
        controller.setImeListener((RemoteControlManager.ImeControlListener) null);
    }

    public void clearInput() {
        // Does nothing when not listening, so repeated dismiss calls leave the panel alone.
        if (listening) {
            // Cleared before hidePanel, so if hiding the panel fires the panel listener, onConfirm
            // sees listening false and sends nothing.
            listening = false;
            inputView.hidePanel();
            inputView.setInputText("");
        }
    }

    @Override
    public void dismiss() {
        // The hint popup is closed together with this one, and the listener hears false on every
        // call, even if both were already hidden.
        super.dismiss();
        hintPopup.dismiss();
        clearInput();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    /**
     * A view that shows whether the TV is taking text input.
     */
    public interface OverlayHost {
        void setInputStatus(boolean inputting);
    }
}
