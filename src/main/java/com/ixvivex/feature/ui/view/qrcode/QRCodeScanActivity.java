package com.ixvivex.feature.ui.view.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvivex.feature.R;
import com.xiaomi.zxing.qrcoder.view.qrcodeview.QRCodeView;
import com.xiaomi.zxing.qrcoder.zxing.AuthRequest;

/**
 * Function: 扫码界面
 */
public class QRCodeScanActivity extends AppCompatActivity {

    private QRCodeView qrCodeView;

    private void initView() {
        qrCodeView = findViewById(R.id.qr_code_view);
        qrCodeView.setOnQRCodeListener(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(AuthRequest result) {
                Intent intent = new Intent(QRCodeScanActivity.this, ShowQRCodeContentActivity.class);
                // Key "qr_content" must match the one read in ShowQRCodeContentActivity.
                intent.putExtra("qr_content", result.getText());
                startActivity(intent);
                // Stops scanning before finish so no further results arrive while the activity
                // closes.
                qrCodeView.stopSpot();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning runs only in the foreground: started in onResume, stopped here.
        qrCodeView.stopSpot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeView.startSpot();
    }
}
