package com.xiaomi.mitv.phone.remotecontroller.common.udt;
