/*
 * ResultCallback whose result is a UDTPackageInfos, which is null on failure.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

public interface PackageInfosCallback extends
		ResultCallback<UDTPackageInfos> {

}
