/*
 * A view model that holds a private LiveData for signed-in user info and a tag taken from the
 * class name.
 */
package com.xiaomi.mitv.phone.assistant.login;

import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.tvassistant.account.model.LoginData;

public class LoginViewModel extends BaseViewModel {
    private String tag = LoginViewModel.class.getSimpleName();

    private MutableLiveData<LoginData.UserInfo> userInfo = new MutableLiveData<>();


}
