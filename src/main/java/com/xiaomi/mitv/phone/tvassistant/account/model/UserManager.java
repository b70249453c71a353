/*
 * Keeps the app-wide sign-in state in one lazily created instance. The constructor loads the
 * token, user type and user JSON from the user_info preferences. refresh() replaces them from the
 * system account, and the synchronized getters hand out the cached values. Each time the token is
 * set, loggedIn is set from whether that token is non-empty.
 */
package com.xiaomi.mitv.phone.tvassistant.account.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import com.evlerio.quasanix.common.Logger;
import app.util2.SpUtils;

public class UserManager {

    private LoginData.UserInfo userInfo;
    private String token;
    private boolean loggedIn;
    /**
     * Defaults to -2, the same fallback used when the type preference is absent; refresh() never
     * changes it.
     */
    private int userType = -2;
    private boolean needRefresh = false;
    private boolean autoLogin = true;

    /**
     * The holder class is initialized on the first call, so the instance and its preference load
     * are created once. JVM class initialization handles concurrent first calls.
     */
    public static UserManager getInstance() {
        return UserManager.SingletonHolder.instance;
    }

    /**
     * Logs the flag and returns the cached userInfo, which may be null, for either flag value.
     */
    private synchronized LoginData.UserInfo getUser(boolean isClearUser) {
        Logger.log("UserManager", "getUser-->isClearUser: " + isClearUser);
        if (userInfo != null && !isClearUser) {
            return userInfo;
        } else {
            return userInfo;
        }
    }

    private void loadFromPrefs() {
        Logger.log("UserManager", "init");
        token = SpUtils.getString(MiTVAssistantApplication.getSharedApplication(),"user_info", "token", null);
        userType = SpUtils.getInt(MiTVAssistantApplication.getSharedApplication(),"user_info", "type", -2);
        String user = SpUtils.getString(MiTVAssistantApplication.getSharedApplication(), "user_info", "user", null);
        // An absent or empty user string leaves userInfo null rather than an empty object.
        userInfo = TextUtils.isEmpty(user) ? null : JSON.parseObject(user, LoginData.UserInfo.class);
        loggedIn = !TextUtils.isEmpty(token);

        getUser(false);
    }

    /**
     * Takes the signed-in state from the system "com.xiaomi" account after an account change: its
     * name is the user id and its password the token, both kept in the user_info preferences. No
     * account means signed out.
     */
    public synchronized void refresh() {
        Context context = MiTVAssistantApplication.getSharedApplication();
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        // When several accounts exist, only the first one is read.
        if (accounts.length > 0) {
            userInfo = new LoginData.UserInfo();
            userInfo.userId = accounts[0].name;
            token = accountManager.getPassword(accounts[0]);
            SpUtils.putString(context, "user_info", "token", token);
            SpUtils.putString(context, "user_info", "user", JSON.toJSONString(userInfo));
        } else {
            userInfo = null;
            token = null;
            // Clearing removes every key in user_info, including type, though the in-memory
            // userType keeps its value.
            SpUtils.getPrefs(context, "user_info").edit().clear().apply();
        }
        // A null password from the account manager also counts as signed out.
        loggedIn = !TextUtils.isEmpty(token);
        Logger.log("UserManager", "refresh-->isLogin: " + loggedIn);
    }

    /**
     * The signed-in user's id, or an empty string when signed out.
     */
    public synchronized String getUserId() {
        return userInfo == null ? "" : userInfo.userId;
    }

    /**
     * Never returns null: a missing token becomes an empty string.
     */
    public synchronized String getToken() {
        if (this.token == null) {
            return "";
        } else {
            return this.token;
        }
    }

    /**
     * Returns an empty string in every case.
     */
    public synchronized String getAuthToken() {
        return "";
    }

    public synchronized boolean isLogin() {
        Logger.log("UserManager", "isLogin: " + loggedIn);
        return this.loggedIn;
    }

    private UserManager() {
        this.loadFromPrefs();
    }

    private static class SingletonHolder {
        static final UserManager instance = new UserManager();
    }
}
