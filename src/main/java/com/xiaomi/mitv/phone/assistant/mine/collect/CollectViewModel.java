/*
 * A view model holding one private LiveData of CollectData, created empty.
 */
package com.xiaomi.mitv.phone.assistant.mine.collect;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class CollectViewModel extends ViewModel {

    private MutableLiveData<CollectData> collectData = new MutableLiveData<>();

}
