/*
 * Finds the account the app should act for and gets service tokens for it, using either the
 * account held by AccountManagerRouter in local mode or the platform AccountManager.
 * getActiveAccount prefers the local account. Otherwise it falls back to the first system account
 * of the type, but only when that account's name matches the "LastUsingAccount" entry in the
 * "account" shared preferences. That entry is the shared state that logout, clearing, token
 * cancellation and change detection read or reset. Token fetch, invalidation and logout each check
 * again for a local account and send the request to whichever backend holds it; token calls block
 * on the future. It also fetches a user's profile card over HTTP and maps it into IconInfo.
 */
package com.evlerio.remotecontroller.phone.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.xiaomi.mitv.socialtv.common.auth.Credentials;
import com.xiaomi.mitv.socialtv.common.icon.IconInfo;
import com.xiaomi.mitv.socialtv.common.util.DataUtils;
import com.xiaomi.mitv.socialtv.common.util.HttpUtils;
import com.xiaomi.passport.accountmanager.AccountManagerRouter;

public class AccountHelper {
	/**
	 * Log tag, also used by AccountLoginCallback so login results appear under the same tag.
	 */
	static final String TAG = "TVAssistantAccount";

    /**
     * Get active account.
     *
     * @param ctx android context.
     * @return active account
     */
    public static Account getActiveAccount(Context ctx) {
        // 1. 获取本地帐号
        Account account = getLocalAccount(ctx);
        // Returns null when there is neither a local account nor a system account matching the
        // stored last-used name.
        if (account == null) {
            // 2.从上次使用的系统帐号中获取
            account = getLastUsedSystemAccount(ctx);
        }
        return account;
    }

    /**
     * Get account simple information.
     *
     */
    public static IconInfo getUserSimpleInfo(String userId) {
        IconInfo iconInfo = null;
        // A null or empty id returns null without any network request.
        if (userId != null && !userId.isEmpty()) {
            String url = String.format("http://api.account.example/pass/usersCard?ids=%s", userId);
            try {
                // Blocking GET; any failure here or in JSON parsing is logged at info level and
                // gives a null result rather than an exception.
                String strRet = HttpUtils.get(url, null);
                List<IconInfo> userInfoList = parseUserList(new JSONObject(strRet));
                if (userInfoList != null && userInfoList.size() > 0) {
                    // Only the first parsed entry is used even if the response lists several
                    // users; an empty or unparsable list leaves the result null.
                    iconInfo = userInfoList.get(0);
                }
            } catch (Exception e) {
                Log.i(TAG, "Get simple user info failed: " + e.getMessage());
            }
        } else {
            Log.d(TAG, "GetUserSimpleInfo failed: empty user id");
            return null;
        }
        return iconInfo;
    }
    
    /**
     * Returns null if no account is active; otherwise the result of the activity-based fetch,
     * which may show UI.
     */
    public static String getServiceToken(android.app.Activity activity, String sName) {
        Log.i(TAG, "GetServiceToken called");

        String stoken = null;

        Account account = getActiveAccount(activity);

        if (account == null) {
            Log.e(TAG, "GetServiceToken failed: No mi account login");
            return stoken;
        }
        stoken = fetchServiceToken(activity, sName, account);
        return stoken;
    }
    
    
    /**
     * Blocks until the token request finishes and returns the token text or null, never an empty
     * string.
     */
    private static String fetchServiceToken(android.app.Activity arg, String sName, Account account) {
        String stoken = null;
        try {
            Bundle opt = new Bundle();
            opt.putInt("client_action", 1);
            AccountManagerFuture<Bundle> repsonse = null;
            // The backend is chosen by querying the local account again rather than by inspecting
            // the passed account; both come from the same preference order, so they agree unless
            // the local account changes between the calls.
            if (getLocalAccount(arg) != null) {

                Log.i(TAG, "getServiceToken from local");
                repsonse = AccountManagerRouter.getInstance(arg).getAuthToken(account, sName, opt, arg,
                        null, null);
            } else {
                Log.i(TAG, "getServiceToken from system");
                AccountManager accountmanager = AccountManager.get(arg);
                // With an activity argument, AccountManager can launch the authenticator's own
                // screens in that activity when user input is needed.
                repsonse = accountmanager.getAuthToken(account, sName, opt, arg, null, null);
            }

            if (repsonse == null) {
                Log.e(TAG, "GetServiceToken failed: Null future");
            } else if (repsonse.getResult() == null) {
                Log.e(TAG, "GetServiceToken failed: Null future result");
            } else {
                stoken = repsonse.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                // An empty token is mapped to null so callers only need a null check.
                if (stoken == null || stoken.isEmpty()) {
                    Log.e(TAG, "GetServiceToken failed: No ext token string");
                    stoken = null;
                }
            }
        } catch (OperationCanceledException e) {
            Log.e(TAG, "GetServiceToken failed: " + e.toString());
            // A cancelled request erases the stored last-used name, so later getActiveAccount
            // calls return no system account unless a local account exists; commit writes
            // synchronously.
            arg.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .putString("LastUsingAccount", null).commit();
            stoken = null;
        } catch (Exception e) {
            Log.e(TAG, "GetServiceToken failed: " + e.toString());
            stoken = null;
        }
        return stoken;
    }
    
    /**
     * Context variant for callers without an activity; the same result rules apply, but a
     * cancelled request is only logged and the stored last-used name is kept.
     */
    private static String fetchServiceToken(Context arg, String sName, Account account) {
        String stoken = null;
        try {
            Bundle opt = new Bundle();
            opt.putInt("client_action", 1);
            AccountManagerFuture<Bundle> repsonse = null;
            if (getLocalAccount(arg) != null) {
                Log.i(TAG, "getServiceToken from local");
                repsonse = AccountManagerRouter.getInstance(arg).getAuthTokenSilently(account, sName, opt, true,
                        null, null);
            } else {
                Log.i(TAG, "getServiceToken from system");
                AccountManager accountmanager = AccountManager.get(arg);
                // notifyAuthFailure is true, so AccountManager posts a notification instead of
                // launching UI when the user must act.
                repsonse = accountmanager.getAuthToken(account, sName, opt, true, null, null);
            }
            
            if (repsonse == null) {
                Log.e(TAG, "GetServiceToken failed: Null future");
            } else if (repsonse.getResult() == null) {
                Log.e(TAG, "GetServiceToken failed: Null future result");
            } else {
                stoken = repsonse.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                if (stoken == null || stoken.isEmpty()) {
                    Log.e(TAG, "GetServiceToken failed: No ext token string");
                    stoken = null;
                }
            }
            
        } catch (Exception e) {
            Log.e(TAG, "GetServiceToken failed: " + e.toString());
            stoken = null;
        }
        return stoken;
    }

    /**
     * Returns null when the object is null or lacks a data map holding a list, and an empty list
     * when that list is empty; entries that are not maps are skipped.
     */
    @SuppressWarnings("unchecked")
	private static List<IconInfo> parseUserList(JSONObject jObject) {
        List<IconInfo> userInfoList = null;
        if (jObject != null) {
            Map<String, Object> oMap = DataUtils.jsonToMap(jObject);
            // Both levels are type-checked before the unchecked casts below, so a malformed
            // response yields null rather than a ClassCastException.
            if (oMap != null && oMap.get("data") instanceof Map
                    && ((Map<String,Object>)oMap.get("data")).get("list") instanceof List<?>) {
                @SuppressWarnings("rawtypes")
				List listMap = (List) ((Map)oMap.get("data")).get("list");
                if (listMap != null) {
                    userInfoList = new ArrayList<>();
                    if (listMap.size() > 0) {
                        for (int i = 0; i < listMap.size(); i++) {
                            if (listMap.get(i) instanceof Map<?,?> && (Map<?,?>)listMap.get(i) != null) {
                            	Map<?,?> userinfoRawdata = (Map)listMap.get(i);
                                IconInfo iii = new IconInfo();
                                // Example: an entry {"userId":42,"miliaoNick":"a"} gives an
                                // IconInfo with thumb URL "42" and original URL "a"; a missing
                                // userId becomes the text "null" through String.valueOf.
                                iii.setThumbUrl(String.valueOf(userinfoRawdata.get("userId")));
                                // The other three fields are set only when their values are
                                // strings, so absent or non-text values leave those fields at
                                // their defaults.
                                if (userinfoRawdata.get("miliaoNick") instanceof String) {
                                    iii.setOriginalUrl((String) userinfoRawdata.get("miliaoNick"));
                                }

                                if (userinfoRawdata.get("miliaoIcon") instanceof String) {
                                    iii.setRawUrl((String) userinfoRawdata.get("miliaoIcon"));
                                }

                                if (userinfoRawdata.get("aliasNick") instanceof String) {
                                    iii.setDisplayUrl((String) userinfoRawdata.get("aliasNick"));
                                }
                                userInfoList.add(iii);
                            }
                        }
                    }
                    return userInfoList;
                }
            }
        }
        return userInfoList;
    }
    
    /**
     * Sends the invalidation to whichever backend currently holds the account; this matches where
     * the token came from only if the local account's presence has not changed since.
     */
    public static void invalidateServiceToken(Context ctx, String token) {
        if (getLocalAccount(ctx) != null) {
            Log.i(TAG, "invalidateServiceToken local token");
            AccountManagerRouter.getInstance(ctx).invalidateAuthToken("com.xiaomi", token);
        } else {
            Log.i(TAG, "invalidateServiceToken system token");
            AccountManager.get(ctx).invalidateAuthToken("com.xiaomi", token);
        }
    }

    /**
     * Starts adding an account through AccountManagerRouter; the wrapper broadcasts the
     * account-changed action on success and then runs the given callback, which may be null.
     */
    public static void loginAccount(Activity activity, AccountManagerCallback<Bundle> callback) {
        AccountLoginCallback newCallback = new AccountLoginCallback(activity, callback);
        AccountManagerRouter am = AccountManagerRouter.getInstance(activity);
        am.addAccount("com.xiaomi", "passportapi", null, null, activity, newCallback, null);
    }

    /**
     * Logout local account, or forget the last used system account.
     *
     */
    public static void logoutAccount(Context context, AccountManagerCallback<Boolean> callback) {
        // A local account is removed through the router, and the callback is passed along to it.
        Account account = getLocalAccount(context);
        if (account != null) {
            AccountManagerRouter am = AccountManagerRouter.getInstance(context);
            am.removeAccount(account, callback, null);
        } else {
            // Forgetting a system account only erases the stored last-used name, and the account
            // stays on the device; if neither kind exists, the callback is never run.
            account = getLastUsedSystemAccount(context);
            if (account != null) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                        "account",
                        Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                edit.putString("LastUsingAccount", null).commit();
                // fire callback
                AccountManagerFuture<Boolean> future = new SuccessFuture();
                callback.run(future);
            }
        }

    }

    /**
     * Returns true for the app's own account-changed broadcast, and for the platform's
     * accounts-changed broadcast only when it affects the last-used system account; any other
     * action returns false.
     */
    public static boolean isAccountChangedIntent(Context ctx, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Log.e(TAG, "Not supported intent: intent is null " + (intent == null));
            return false;
        }

        String action = intent.getAction();
        boolean result = false;

        if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
            Log.i(TAG, "Local account changed");
            result = true;
        } else if (action.equals("android.accounts.LOGIN_ACCOUNTS_CHANGED")) {
            // When a local account exists, platform account changes are ignored because
            // getActiveAccount would still prefer it.
            Account localAccount = getLocalAccount(ctx);
            if (localAccount == null) {
                Account systemAccount = getSystemAccount(ctx);
                String lastUsingAccount = getLastUsingAccountName(ctx);
                // Example: stored name "a" with first system account "b" or none gives true;
                // stored "a" with first account "a", or no stored name, gives false.
                if (lastUsingAccount != null
                        && (systemAccount == null || !systemAccount.name
                        .equals(lastUsingAccount))) {
                    result = true;
                }
            }
        } else {
            Log.e(TAG, "Not supported intent: " + action);
        }
        return result;
    }

    /**
     * Only the first account of the type is considered, here and in getLastUsedSystemAccount; null
     * when the device has none.
     */
    public static Account getSystemAccount(Context ctx) {
        AccountManager accountmanager = AccountManager.get(ctx);
        Account[] accounts = accountmanager.getAccountsByType("com.xiaomi");
        if (accounts != null && accounts.length > 0) {
            return accounts[0];
        }
        return null;
    }

    /**
     * Get service extension token, this function will block until service side response comes
     * back.
     *
     * @param sName the expected service extension name.
     * @return service extension token
     */
    public static Credentials getExtServiceToken(android.app.Activity activity, String sName) {
        Log.i(TAG, "GetExtServiceToken called");

        // One retry: a second null returns null, otherwise the token text is handed to
        // Credentials.parse.
        String stoken = getServiceToken(activity, sName);
        if (stoken == null) {
            stoken = getServiceToken(activity, sName);
            if (stoken == null) {
                return null;
            }
        }

        return Credentials.parse(stoken);
    }

    /**
     * Get service token, this function will block until service side response comes
     * back.
     *
     * @param sName the expected service name.
     * @return service token
     */
    public static String getServiceToken(Context ctx, String sName) {
        Log.i(TAG, "GetServiceToken called");

        String stoken = null;
        Account account = getActiveAccount(ctx);

        if (account == null) {
            Log.e(TAG, "GetServiceToken failed: No mi account login");
            return stoken;
        }
        stoken = fetchServiceToken(ctx, sName, account);
        return stoken;
    }

    /**
     * Get service extension token, this function will block until service side response comes
     * back.
     *
     * @param sName the expected service extension name.
     * @return service extension token
     */
    public static Credentials getExtServiceToken(Context ctx, String sName) {
        Log.i(TAG, "GetExtServiceToken called");

        // Same single retry as the Activity overload, but each attempt uses the notification-based
        // fetch that never shows UI.
        String stoken = getServiceToken(ctx, sName);
        if (stoken == null) {
            stoken = getServiceToken(ctx, sName);
            if (stoken == null) {
                return null;
            }
        }

        return Credentials.parse(stoken);
    }

    /**
     * Clears the stored name only when it no longer matches the device's first system account or
     * is already absent, leaving a still-valid choice in place.
     */
    public static void clearLastUsingAccount(Context context) {
        Account account = getLastUsedSystemAccount(context);
        if (account == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                    "account",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = sp.edit();
            edit.putString("LastUsingAccount", null).commit();
        }
    }

    /**
     * Puts the shared router instance into local mode before asking it for the account; every
     * method here that needs the local account comes through this helper.
     */
    private static Account getLocalAccount(Context context) {
        AccountManagerRouter am = AccountManagerRouter.getInstance(context);
        am.useLocalMode();
        return am.getXiaomiAccount();
    }

    private static Account getLastUsedSystemAccount(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                "account",
                Context.MODE_PRIVATE);
        // get local
        String lastUsingAccountName = sp.getString("LastUsingAccount", null);

        AccountManager accountmanager = AccountManager.get(context);
        Account accounts[] = accountmanager.getAccountsByType("com.xiaomi");
        // Example: stored "a" with accounts ["a","b"] returns "a"; stored "b" with the same list
        // returns null, since only the first account is compared. A missing stored name also gives
        // null.
        if (accounts != null && accounts.length > 0 && accounts[0].name.equals(lastUsingAccountName)) {
            return accounts[0];
        }
        return null;
    }

    /**
     * Returns the raw stored name without checking it against the device's accounts, unlike
     * getLastUsedSystemAccount.
     */
    private static String getLastUsingAccountName(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                "account",
                Context.MODE_PRIVATE);
        return sp.getString("LastUsingAccount", null);
    }
}
