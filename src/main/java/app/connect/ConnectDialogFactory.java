/*
 * Builds and caches the connection dialogs: a notice dialog, a Wi-Fi exchange card for the
 * no-Wi-Fi case, and one reused failure dialog. Each kind lives in its own field, so repeated
 * calls return or update the existing instance instead of creating another window. dismiss closes
 * the card and the failure dialog but leaves the notice dialog alone.
 */
package app.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.xiaomi.mitv.phone.tvassistant.R;

import app.dialog.CustomAlertDialog;
import app.remote2.ConnectError;
import app.util.DeviceFilter;

import wifi.exchange.WifiExchangeCard;

public class ConnectDialogFactory {

    private WifiExchangeCard loadingDialog;

    private ConnectFailDialog connectDialog;

    private Dialog noticeDialog;

    /**
     * Picks the failure text by TV type. Zero goes straight to the default text; otherwise the
     * first match among the modern, legacy and high checks wins, and an unmatched type also gets
     * the default text.
     */
    private String getErrorMessage(int tvType, Context context) {
        if (tvType == 0) {
            return context.getResources().getString(R.string.connect_fail_msg_default);
        }
        if (DeviceFilter.isModernType(tvType)) {
            return context.getResources().getString(R.string.connect_fail_msg_modern);
        } else if (DeviceFilter.isLegacyType(tvType)) {
            return context.getResources().getString(R.string.connect_fail_msg_legacy);
        } else if (DeviceFilter.isHighType(tvType)) {
            return context.getResources().getString(R.string.connect_fail_msg_high);
        } else {
            return context.getResources().getString(R.string.connect_fail_msg_default);
        }
    }

    /**
     * Returns null for a missing or finishing activity. Once built, the cached dialog is returned
     * for any live activity, even one different from the activity it was built with.
     */
    public Dialog createNoticeDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return null;
        if (noticeDialog != null) return noticeDialog;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString message = new SpannableString(activity.getResources().getString(R.string.connect_notice_message) + "\n");
        builder.append(message);
        // The message already ends with a newline, and this second newline carries a small size,
        // leaving a narrow gap before the choose text.
        SpannableString breakString = new SpannableString("\n");
        // The true flag makes the size 8 dip rather than 8 pixels, so the gap scales with screen
        // density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(8, true);
        breakString.setSpan(sizeSpan, 0, breakString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(breakString);

        String chooseMsg = activity.getString(R.string.connect_notice_choose_msg);
        String chooseTv = activity.getString(R.string.connect_notice_choose_tv);
        SpannableString chooseString = new SpannableString(chooseMsg + chooseTv);
        // Only the chooseMsg part is bold; chooseTv follows in normal weight.
        chooseString.setSpan(new StyleSpan(Typeface.BOLD), 0, chooseMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(chooseString);
        noticeDialog = new CustomAlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.connect_notice_title))
                .setCustomMessage(builder)
                .setNegativeText(activity.getResources().getString(R.string.i_know))
                .setCloseButtonVisible(false)
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        return noticeDialog;
    }

    /**
     * A no-Wi-Fi error goes to the loading card. Every other error reuses one failure dialog: it
     * is created on first use, and later calls update it in place with the new error and TV text.
     */
    public Dialog createConnectDialog(ConnectError errorCode, int tvType, String ssid, Context context) {
        if (ConnectError.isNoWifi(errorCode)) {
            return createLoadingDialog(tvType, ssid, context);
        } else {
            // The TV-type text is passed in as the dialog's appName, which ConnectFailDialog
            // inserts into its format strings.
            String msg = getErrorMessage(tvType, context);
            if (null == connectDialog) {
                connectDialog = new ConnectFailDialog.ConnectFailDialogBuilder(context)
                        .withDevice(errorCode)
                        .withAppName(msg).create();
            } else {
                connectDialog.update(errorCode, msg);
            }
            return connectDialog;
        }
    }

    /**
     * The card is built once, with the first context given. Later calls only refresh its TV type
     * and SSID, so a later context is ignored.
     */
    public Dialog createLoadingDialog(int tvType, String ssid, Context context) {
        if (null == loadingDialog) {
            loadingDialog = new WifiExchangeCard(context);
        }
        loadingDialog.updateWifi(tvType, ssid);
        return loadingDialog;
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
    }
}
