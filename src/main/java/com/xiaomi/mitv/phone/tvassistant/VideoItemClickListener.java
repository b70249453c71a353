/*
 * Plays the tapped video on the connected TV: the clicked view's tag must be a VideoInfo, and its
 * video id and the device's platformId go to VideoPlayHelper.playOnDevice.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.util.VideoPlayHelper;

class VideoItemClickListener
  implements View.OnClickListener
{
  final MiboxRCVideoControlActivity activity;

  VideoItemClickListener(MiboxRCVideoControlActivity paramMiboxRCVideoControlActivity)
  {
    this.activity = paramMiboxRCVideoControlActivity;
  }

  public void onClick(View paramView)
  {
    VideoInfo localVideoInfo = (VideoInfo)paramView.getTag();
    ParcelDeviceData localParcelDeviceData = this.activity.getConnectedDevice();
    // With no connected device the tap does nothing.
    if (localParcelDeviceData != null)
      VideoPlayHelper.playOnDevice(this.activity, localVideoInfo, localVideoInfo.getVideoId(), localParcelDeviceData.platformId);
  }
}
