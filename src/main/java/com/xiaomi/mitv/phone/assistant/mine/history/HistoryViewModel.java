/*
 * ViewModel that holds a LiveData container for history data, which starts with no value.
 */
package com.xiaomi.mitv.phone.assistant.mine.history;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class HistoryViewModel extends ViewModel {

    private MutableLiveData<HistoryData> historyData = new MutableLiveData<>();

}
