package com.xiaomi.mitv.phone.assistant.linkdevice;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.Observable;

import rd.f_2;
import rd.t_2;

public interface IpHintApi {


    /**
     * Result arrives wrapped in NetResponse; platformType is the only request parameter.
     */
    @f_2("backend/v1/settings/connection")
    Observable<NetResponse<IPHintData>> getIPHint(
            @t_2("platformType") int platformType
    );

}
