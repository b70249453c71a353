/*
 * Overlay that shows either a loading animation or a result panel, centred in this view; the panel
 * has an icon, a reason text and an action button. showLoading hides the panel and shows the
 * loading view, and showResult or showType does the reverse. The panel is filled from a
 * ResultType, using the caller's reason and button texts or, when those are empty, per-type
 * default strings from resources. The last shown type is kept in resultType, which decides whether
 * the panel is rebuilt and is passed to the ButtonClickListener when the button is pressed.
 * hideLoading hides the whole overlay.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;

public class LoadResultView extends LoadingBaseView
{
    /**
     * Kinds of result the panel can show; UNKNOWN is the starting value of resultType and applies
     * no icon or button styling.
     */
    public static enum ResultType{
        NOSEARCHCONTENT,
        NONETWORK,
        FAILED,
        NOINTSALLDATA,
        NODEVICE,
        UNKNOWN,
    }
    private AssistantLoadingView loadingView;
    private TextView iconView;
    private TextView buttonView;
    private TextView reasonView;
    /**
     * Type currently laid out in the panel; because it starts as UNKNOWN, a first
     * showType(UNKNOWN) returns before any text is set.
     */
    private ResultType resultType = ResultType.UNKNOWN;

    public static interface ButtonClickListener{
        public void onButtonClick(ResultType type);
    }
    private ButtonClickListener buttonClickListener;

    public LoadResultView(Context context) {
        super(context);
        initViews();
    }

    public LoadResultView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public LoadResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Hides the whole view, not just the loading animation, so the result panel disappears as
     * well.
     */
    @Override
    public void hideLoading() {
        this.loadingView.hideLoading();
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading()
    {
        // The container is made visible first because hideLoading or an earlier state may have
        // left it INVISIBLE.
        setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.buttonView.setVisibility(View.INVISIBLE);
        this.iconView.setVisibility(View.INVISIBLE);
        this.reasonView.setVisibility(View.INVISIBLE);
    }

    public void showType(ResultType type) {
        showResult(type, null, null);
    }

    /**
     * Visibility is reset on every call, but texts and styling are rebuilt only when type differs
     * from the last shown type; a null or empty reasonStr or btnStr falls back to that type's
     * default string.
     */
    public void showResult(ResultType type, String reasonStr, String btnStr) {
        setVisibility(View.VISIBLE);
        // For NOSEARCHCONTENT the button is hidden and for every other type it is shown; this runs
        // before the type check, so it also applies when the method returns early.
        this.buttonView.setVisibility(type == ResultType.NOSEARCHCONTENT ? View.INVISIBLE : View.VISIBLE);
        this.iconView.setVisibility(View.VISIBLE);
        this.reasonView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);

        String reason = reasonStr;
        String btn = btnStr;
        // the same type is not laid out again
        if (resultType == type) {
            return;
        }
        // Stored before the switch so a later button click reports the new type.
        resultType = type;

        switch (type)
        {
            case NONETWORK:
                this.iconView.setBackgroundResource(R.drawable.no_wifi);
                if (TextUtils.isEmpty(reason))
                    reason = getResources().getString(R.string.no_active_network_marked_words);
                if (TextUtils.isEmpty(btn))
                    btn = getResources().getString(R.string.retry);
                this.buttonView.setBackgroundResource(R.drawable.btn_load_data_retry);
                this.buttonView.setVisibility(View.VISIBLE);
                this.buttonView.setTextAppearance(getContext(), R.style.load_result_btn_retry_textstyle);
                break;

            case NOSEARCHCONTENT:
                if (TextUtils.isEmpty(reason))
                    reason = getResources().getString(R.string.load_result_no_search_data);
                if (TextUtils.isEmpty(btn))
                    btn = getResources().getString(R.string.retry);

                this.iconView.setBackgroundResource(R.drawable.none);
                this.reasonView.setText(R.string.load_result_no_search_data);
                this.buttonView.setVisibility(View.INVISIBLE);
                break;
            case FAILED:
                if (TextUtils.isEmpty(reason))
                    reason = getResources().getString(R.string.load_result_failed);
                if (TextUtils.isEmpty(btn))
                    btn = getResources().getString(R.string.retry);
                this.iconView.setBackgroundResource(R.drawable.none);
                this.buttonView.setBackgroundResource(R.drawable.btn_load_data_retry);
                this.buttonView.setVisibility(View.VISIBLE);
                this.buttonView.setTextAppearance(getContext(), R.style.load_result_btn_retry_textstyle);
                break;
            case NOINTSALLDATA:
                if (TextUtils.isEmpty(reason))
                    reason = getResources().getString(R.string.load_result_no_install_data);
                if (TextUtils.isEmpty(btn))
                    btn = getResources().getString(R.string.load_result_btn_no_install_data);
                this.iconView.setBackgroundResource(R.drawable.none);
                this.buttonView.setBackgroundResource(R.drawable.btn_no_install_appdata);
                this.buttonView.setVisibility(View.VISIBLE);
                this.buttonView.setTextAppearance(getContext(), R.style.load_result_btn_white_textstyle);
                break;
            case NODEVICE:
                if (TextUtils.isEmpty(reason))
                    reason = getResources().getString(R.string.load_result_failed_for_nodevice);
                // NODEVICE always uses the resource button label and ignores btnStr.
                btn = getResources().getString(R.string.load_result_btn_no_device);
                this.iconView.setBackgroundResource(R.drawable.devices_icon_not_connected);
                this.buttonView.setBackgroundResource(R.drawable.btn_no_install_appdata);
                this.buttonView.setVisibility(View.VISIBLE);
                this.buttonView.setTextAppearance(getContext(), R.style.load_result_btn_white_textstyle);
                break;
            // UNKNOWN changes no styling, so the previous icon and button background stay, while
            // the texts become reasonStr and btnStr as passed, which may be null.
            case UNKNOWN:
                break;

        }
        // Texts are applied once after the switch, so each case only has to settle the values of
        // reason and btn.
        buttonView.setText(btn);
        reasonView.setText(reason);

    }
    public void setOnButtonClickListener(ButtonClickListener l){
        buttonClickListener = l;
    }

    /**
     * Runs once from each constructor. An inner RelativeLayout, centred in this view, stacks the
     * icon, reason and button vertically, and the loading view is added directly to this view,
     * also centred, so the two overlap.
     */
    private void initViews(){
        RelativeLayout rlayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rlayout, layoutParams);

        // icon
        iconView = new TextView(getContext());
        // Fixed ids let the BELOW rules of the reason and the button refer to the icon and the
        // reason inside the inner layout.
        iconView.setId(0x0001);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlayout.addView(iconView,layoutParams);

        // reason
        reasonView = new TextView(getContext());
        reasonView.setId(0x0002);
        reasonView.setTextAppearance(getContext(), R.style.load_result_reason_textstyle);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW,0x0001);
        // The spacing above and below the reason is applied as padding on the text view, not as
        // layout margins.
        int top = (int) getResources().getDimension(R.dimen.load_result_reason_text_topmargin);
        int bottom = (int) getResources().getDimension(R.dimen.load_result_reason_text_bottommargin);
        reasonView.setPadding(0, top, 0, bottom);
        rlayout.addView(reasonView,layoutParams);

        // button
        int buttonHeight = (int) getResources().getDimension(R.dimen.load_result_button_height);
        int buttonWidth = (int) getResources().getDimension(R.dimen.load_result_button_width);
        buttonView = new TextView(getContext());
        buttonView.setGravity(Gravity.CENTER);
        // Unlike the icon and the reason, the button has a fixed width and height from resources
        // instead of WRAP_CONTENT.
        layoutParams = new RelativeLayout.LayoutParams(buttonWidth,buttonHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW,0x0002);
        rlayout.addView(buttonView,layoutParams);

        // loading
        loadingView = new AssistantLoadingView(getContext());
        loadingView.setHitText(getResources().getString(R.string.loading));
        loadingView.setLoadingDrawableResId(R.drawable.loading_big_anim);
        // Starts hidden; only showLoading makes it visible.
        loadingView.setVisibility(INVISIBLE);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingView, layoutParams);


        buttonView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // resultType is read at click time, so the listener receives the type shown last,
                // not the one current when the listener was set.
                if (null != buttonClickListener)
                    buttonClickListener.onButtonClick(resultType);
            }
        });

    }
}
