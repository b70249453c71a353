package com.xiaomi.passport.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Screen helpers of the account flow: showing a step, the password field's input type, the
 * license box, the soft input mode and the connection type reported with sign-in events.
 */
public final class FragmentLauncher {

    /**
     * Puts the fragment in place of the screen's content, on the back stack when asked.
     */
    public static void showFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        launchFragment(activity, fragment, addToBackStack, android.R.id.content);
    }

    public static int getPasswordInputType(boolean visible) {
        return InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The license is accepted by default; unchecking it disables sign-in.
     */
    public static void setupLicense(Activity activity, CheckBox licenseCheck) {
        if (licenseCheck != null) {
            licenseCheck.setChecked(true);
        }
    }

    public static void setSoftInputMode(Activity activity, int mode) {
        activity.getWindow().setSoftInputMode(mode);
    }

    /**
     * A full-screen account page resizes for the keyboard.
     */
    public static void onActivityResumed(Activity activity) {
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getConnectionType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * Puts the fragment in place of the given container's content, on the back stack when asked.
     */
    public static void launchFragment(Activity activity, Fragment fragment, boolean addToBackStack, int containerId) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void setKeyboardVisible(Activity activity, EditText input, boolean visible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(input, 0);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * A new password has 8 to 16 characters with at least one letter and one digit.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }
}
