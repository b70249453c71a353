/*
 * Card that inflates a tip layout into itself and, given a VipType, either shows the VIP or charge
 * tip text or hides itself. The constructors call initView, so tipView is already set when
 * setVipType writes to it.
 */
package com.xiaomi.mitv.phone.assistant.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.vip.model.VipType;
import com.xiaomi.mitv.phone.tvassistant.R;

public class VipCardView extends FrameLayout {

    private TextView tipView;

    /**
     * Only the XML-inflation constructors exist; this one passes a zero default style attribute.
     */
    public VipCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.vip_tip_card, this);
        tipView = findViewById(R.id.tip_text);
    }

    /**
     * type must not be null, because a switch on a null enum throws NullPointerException; FREE
     * hides the card like the default branch.
     */
    public void setVipType(VipType type) {
        switch (type) {
            case VIP:
                setVisibility(VISIBLE);
                tipView.setText(getContext().getString(R.string.vip_tip_text_vip));
                break;
            case CHARGE:
                setVisibility(VISIBLE);
                tipView.setText(getContext().getString(R.string.vip_tip_text_charge));
                break;
            case FREE:
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

}
