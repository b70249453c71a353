/*
 * Full-screen popup where the user types a device's IPv4 address into four separate fields and
 * starts a discovery on it. At construction it reads the phone's active network IP, pre-fills the
 * first two fields from it, focuses the third and raises the keyboard. One shared TextWatcher
 * clears any field whose text is not a decimal from 0 to 255 without a leading zero. The search
 * button joins the fields and checks the address. The callback can then veto the search; otherwise
 * DeviceDiscovery runs and its results or error codes go to the callback.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceDiscovery;

import net.NetworkUtils;

/**
 * IP输入弹窗
 */
public class IpInputPopup extends PopupWindow {

    static String TAG = "IPInputPopup";

    private EditText ipSegment1;
    private EditText ipSegment2;
    private EditText ipSegment3;
    private EditText ipSegment4;

    /**
     * May be null; then every callback call is skipped, but a search still runs discovery.
     */
    private IpInputCallback callback = null;
    /**
     * Read once at construction; null leaves all four fields empty.
     */
    private String localIp = null;

    Context context;

    public IpInputPopup(Context context, IpInputCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_ip_input, null));
        this.context = context;
        this.callback = callback;
        // 初始化组件
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Read before initViews, which uses it to pre-fill the fields.
        localIp = NetworkUtils.getActiveNetworkIp(context);

        initViews();
        TextView hintText = (TextView)getContentView().findViewById(R.id.ip_input_hint_textview);
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the callback runs; ipSegment4 only supplies a
                // window token belonging to this popup.
                hideKeyboard(ipSegment4, IpInputPopup.this.context);
                if (IpInputPopup.this.callback != null) {
                    IpInputPopup.this.callback.onHintClicked();
                }
            }
        });
    }



    /**
     * Shared by all four fields. The Editable passed in is the field that changed, so one instance
     * can clear whichever field went wrong.
     */
    TextWatcher ipTextWatcher = new TextWatcher() {

        private void clearInvalidInput(Editable editable) {
            Toast.makeText(context, "输入的IP字段错误", Toast.LENGTH_SHORT).show();
            // Clearing fires afterTextChanged again with empty input, which returns at once, so
            // the toast shows once per bad entry.
            editable.clear();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            if (input == null || input.isEmpty()) {
                return;
            }

            // 除单独的0外，不能以0开头
            if (input != null && input.length() > 1 && input.startsWith("0")) {
                clearInvalidInput(editable);
                return;
            }

            try {
                // Values too large for an int throw NumberFormatException and are cleared too.
                // "256" parses but fails the range check.
                int number = Integer.valueOf(input);
                if (number < 0 || number > 255) {
                    clearInvalidInput(editable);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                clearInvalidInput(editable);
            }

        }
    };

    /**
     * Any view in the popup would do; its window token tells the input manager which window's
     * keyboard to hide.
     */
    public static void hideKeyboard(EditText editText, Context context) {
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the field and also toggles the soft input, both with
        // SHOW_FORCED.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 根据本机IP自动补齐前两段，并自动获得焦点弹出输入框
     * 绑定按钮事件，实现查找
     */
    private void initViews() {
        final View contentView = getContentView();
        ipSegment1 = (EditText)contentView.findViewById(R.id.ip_editText1);
        ipSegment2 = (EditText)contentView.findViewById(R.id.ip_editText2);
        ipSegment3 = (EditText)contentView.findViewById(R.id.ip_editText3);
        ipSegment4 = (EditText)contentView.findViewById(R.id.ip_editText4);

        if (localIp != null) {
            // Splits on a literal dot. A four-part address fills fields 1 and 2 from parts 0 and 1
            // and leaves the rest for the user. With three or fewer parts nothing is filled and no
            // focus or keyboard is requested.
            String[] ipSegment = localIp.split("\\.");
            if (ipSegment.length > 3) {
                // 只填入前两段
                ipSegment1.setText(ipSegment[0]);
                ipSegment2.setText(ipSegment[1]);

                // 自动弹出第三段的焦点
                ipSegment3.requestFocus();
                showKeyboard(ipSegment3, context);
            }
        }

        // Watchers are added after the pre-fill, so the pre-filled text is not checked by them.
        ipSegment1.addTextChangedListener(ipTextWatcher);
        ipSegment2.addTextChangedListener(ipTextWatcher);
        ipSegment3.addTextChangedListener(ipTextWatcher);
        ipSegment4.addTextChangedListener(ipTextWatcher);

        View searchBtn = contentView.findViewById(R.id.button_text);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields still join into the string, e.g. two filled fields give a string
                // ending in "..", and go to isValidIp as they are.
                String seg1 = ipSegment1.getText().toString().trim();
                String seg2 = ipSegment2.getText().toString().trim();
                String seg3 = ipSegment3.getText().toString().trim();
                String seg4 = ipSegment4.getText().toString().trim();
                String queryIp = seg1 + "." + seg2 + "." + seg3 + "." + seg4;

                if (!DeviceDiscovery.isValidIp(queryIp)) {
                    Toast.makeText(context, "请输入正确IP", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A false validateIp stops the search with the keyboard still up and no discovery.
                // True calls onIpAccepted before discovery starts.
                if (callback != null) {
                    if (callback.validateIp(queryIp)) {
                        callback.onIpAccepted();
                    } else {
                        return;
                    }
                }

                hideKeyboard(ipSegment4, context);
                // Each discovery result is forwarded to the callback when one is set. The search
                // never dismisses the popup.
                DeviceDiscovery.startDiscovery(queryIp, new DeviceDiscovery.DiscoveryListener() {
                    @Override
                    public void onError(int errorCode) {
                        if (callback != null) {
                            callback.onDeviceNotFound(errorCode);
                        }
                    }

                    @Override
                    public void onDeviceFound(ParcelDeviceData deviceData) {
                        if (callback != null) {
                            callback.onDeviceFound(deviceData);
                        }
                    }
                });

            }
        });

        View closeBtn = contentView.findViewById(R.id.ip_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the keyboard and dismisses without any callback.
                hideKeyboard(ipSegment4, context);
                dismiss();
            }
        });
    }

    public void hideKeyboard() {
        hideKeyboard(ipSegment4, context);
    }

    /**
     * 设置文案
     */
    public void setHintText(String hintText) {
        TextView hintTextView = (TextView) getContentView().findViewById(R.id.ip_input_hint_textview);
        // Assumes the layout has the hint view.
        hintTextView.setText(hintText);
    }

    /**
     * 底部弹出
     */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * validateIp is asked before discovery and can cancel it. onDeviceFound and onDeviceNotFound
     * carry the discovery outcome, and onHintClicked fires when the hint text is tapped.
     */
    public interface IpInputCallback {

        void onHintClicked();
        boolean validateIp(String ip);
        void onIpAccepted();
        void onDeviceFound(ParcelDeviceData deviceData);
        void onDeviceNotFound(int reason);
    }
}
