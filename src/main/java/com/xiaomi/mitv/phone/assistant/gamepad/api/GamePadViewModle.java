/*
 * A lifecycle ViewModel with no fields or methods of its own.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.api;

import android.arch.lifecycle.ViewModel;

public class GamePadViewModle extends ViewModel {
}
