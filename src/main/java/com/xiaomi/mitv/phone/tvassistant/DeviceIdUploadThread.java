/*
 * Worker thread that reads the phone's device id through TelephonyManager and uploads the contents
 * of the given StringWriter with it via LogUploader, logging the id and the upload result. The
 * context comes from MiTVAssistantApplication.instance, not from the stored application field.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.LogUploader;

import java.io.StringWriter;

class DeviceIdUploadThread extends Thread
{
  final MiTVAssistantApplication application;
  final StringWriter writer;

  DeviceIdUploadThread(MiTVAssistantApplication application, StringWriter writer)
  {
    this.application = application;
    this.writer = writer;
  }

  public void run()
  {
    String str = ((TelephonyManager)MiTVAssistantApplication.instance.getApplicationContext().getSystemService("phone")).getDeviceId();
    Log.d("MiTVAssistantApplication", "deviceid= " + str);
    boolean bool = LogUploader.uploadLog(MiTVAssistantApplication.instance.getApplicationContext(), str, this.writer.toString());
    Log.d("MiTVAssistantApplication", "isUploadSuccess = " + bool);
  }
}
