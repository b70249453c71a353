/*
 * Empty ViewModel subclass that AppViewModel extends, with no added state.
 */
package com.xiaomi.jetpack.mvvm.viewmodle;

import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {


    public BaseViewModel() {
        super();
    }

}
