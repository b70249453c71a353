/*
 * ValueListener fixed to UDTPackageInfos, with no methods of its own.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

public interface ResultCallback2 extends ValueListener<UDTPackageInfos> {
}
