/*
 * ButterKnife binder for QRCodeScanActivity: the constructor finds seven required views in the
 * source view by id and assigns them to the activity's fields, and unbind sets them all back to
 * null. No listeners are attached here, so unbind has none to remove. A binder can be unbound
 * once; a second unbind throws.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.zxing.qrcoder.view.qrcodeview.QRCodeView;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
    private QRCodeScanActivity target;

    public QRCodeScanActivity_ViewBinding(QRCodeScanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field name in its message when a view is missing
        // or of another type.
        target.mQRCodeView = Utils.findRequiredViewAsType(source, 2131297361, "field 'mQRCodeView'", QRCodeView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, 2131296900, "field 'mBackImg'", ImageView.class);
        target.mScanTitle = Utils.findRequiredViewAsType(source, 2131297774, "field 'mScanTitle'", TextView.class);
        target.mFirstView = Utils.findRequiredViewAsType(source, 2131296786, "field 'mFirstView'", TextView.class);
        target.mFirstLabel = Utils.findRequiredViewAsType(source, 2131297089, "field 'mFirstLabel'", ImageView.class);
        target.mSecondView = Utils.findRequiredViewAsType(source, 2131297596, "field 'mSecondView'", TextView.class);
        target.mSecondLabel = Utils.findRequiredViewAsType(source, 2131297087, "field 'mSecondLabel'", ImageView.class);
    }

    @Override
    public void unbind() {
        QRCodeScanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so the guard above catches a repeated unbind.
        this.target = null;

        target.mQRCodeView = null;
        target.mBackImg = null;
        target.mScanTitle = null;
        target.mFirstView = null;
        target.mFirstLabel = null;
        target.mSecondView = null;
        target.mSecondLabel = null;
    }
}
