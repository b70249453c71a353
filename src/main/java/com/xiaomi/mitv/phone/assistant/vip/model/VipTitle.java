/*
 * Plain data holder for a VIP title: head image, title, three VIP flags, two sign-result codes and
 * a type.
 */
package com.xiaomi.mitv.phone.assistant.vip.model;

import com.ixvivex.feature.base.api.DataProtocol;

public class VipTitle implements DataProtocol {

    public String headImg;
    public String title;
    public boolean vip;
    public boolean childVip;
    public boolean movieVip;
    public int movieSignResult;
    public int childSignResult;
    public String type;

}
