/*
 * Data model for a list of TV accounts, each holding a user id plus miliaoNick and miliaoIcon
 * strings.
 */
package com.xiaomi.mitv.phone.assistant.login.model;

import com.ixvivex.feature.base.api.DataProtocol;

import java.util.ArrayList;

public class TVAccounts implements DataProtocol {

    public ArrayList<TVAccount> list;

    public static class TVAccount implements DataProtocol{
        public String userId;
        public String miliaoNick;
        public String miliaoIcon;
    }
}
