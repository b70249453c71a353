/*
 * Supplies fixed answers to the interface it implements: each method returns null, false or 0, or
 * does nothing, except c(Account), which returns true.
 */
package com.evlerio.remotecontroller.phone.account;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

public class DefaultAccountConfig implements com.xiaomi.passport.c.b {
    private Context context;
    
    public DefaultAccountConfig(Context context) {
        this.context = context;
    }

    @Override
    public String a(int value) {
        return null;
    }

    @Override
    public void a(Account account) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public void b(Account account) {
    }

    @Override
    public boolean b(int value) {
        return false;
    }

    @Override
    public int c() {
        return 0;
    }

    /**
     * Returns true for any account passed, including null.
     */
    @Override
    public boolean c(Account account) {
        return true;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public void d(Account account) {
    }

    @Override
    public Intent e() {
        return null;
    }
}
