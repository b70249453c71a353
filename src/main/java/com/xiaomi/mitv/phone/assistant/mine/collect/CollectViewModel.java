package com.xiaomi.mitv.phone.assistant.mine.collect;

import android.arch.lifecycle.n_2;
import android.arch.lifecycle.t_2;

public class CollectViewModel extends t_2 {

    /**
     * One CollectData holder per view model instance, created eagerly.
     */
    private n_2<CollectData> collectData = new n_2<>();

}
