package com.ixvivex.feature.ui.view.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixvivex.feature.R;

/**
 * Function: 显示二维码内容
 */
public class ShowQRCodeContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr_code_content);

        Intent intent = getIntent();
        // Without the extra the text view keeps its layout default; the key must match
        // QRCodeScanActivity.
        if (intent.hasExtra("qr_content")) {
            TextView tvContent = findViewById(R.id.tv_content);
            tvContent.setText(intent.getStringExtra("qr_content"));
        }
    }
}
