/*
 * Empty view model with no members of its own.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.data;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;

public class CallFailSendPushViewModel extends BaseViewModel {
}
