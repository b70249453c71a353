/*
 * Plain data holder for a login result: a user profile, an API token and an authorization pair,
 * with every class implementing DataProtocol.
 */
package com.xiaomi.mitv.phone.tvassistant.account.model;

import com.ixvivex.feature.base.api.DataProtocol;

public class LoginData implements DataProtocol {
    public UserInfo userInfo;// 用户信息
    public String apiToken;
    public OpaqueParam opaqueParam;

    public static class UserInfo implements DataProtocol {
        public static final long DEFAULT_USER_ID = -1;
        public String userId;// 用户id
        public String nickname;// 昵称
        public int sex;// 性别
        public String avatar;// 头像
        public boolean useLocal;
    }

    /**
     * 授权信息
     */
    public class OpaqueParam implements DataProtocol {
        /**
         * OpaqueParam is an inner, non-static class, so each of its instances is tied to an
         * enclosing LoginData object.
         */
        public String security;
        public String authToken;
    }
}
