/*
 * AsyncTask that runs on a pool thread. It builds the statistics JSON, encrypts it with the cipher
 * obtained for "statistic", Base64-encodes the result and writes it under "commonstat" through the
 * manager's uploader.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.os.AsyncTask;
import android.util.Base64;

import javax.crypto.Cipher;

import com.xiaomi.mitv.socialtv.common.crypto.CipherUtil;
import com.xiaomi.mitv.socialtv.common.file.StringFileWriter;

/**
 * 统计信息Task：异步加密统计数据并交给uploader
 */
final class UploadTask extends AsyncTask<Void, Void, Void> {

    /** 包含的统计管理器引用 */
    final StatisticsManager manager;

    UploadTask(StatisticsManager manager) {
        this.manager = manager;
    }

    private Void upload() {
        // 先判断统计开关是否被开启
        if (manager.enabled.get()) {
            StringFileWriter writer = manager.uploader;
            String data = manager.buildStatisticsJson();
            try {

                Cipher cipher = CipherUtil.getCipher("statistic");
                byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));
                // NO_WRAP keeps the encoded text on a single line with no newline characters.
                String stringEncoded = Base64.encodeToString(encryptedData, Base64.NO_WRAP);

                writer.writeFile("commonstat", stringEncoded);

            } catch (Exception e) {
                // Any failure in encoding, encryption or writing is only printed, and this save's
                // report is dropped without a retry.
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return upload();
    }
}
